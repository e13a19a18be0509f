/*
 * Login callback used when clearing a draft; it ignores success and, in debug builds only, logs
 * the failure code and text.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMLoginCallback

/** 清除草稿的静默回调（无 UI 交互） */
private class ClearDraftLoginCallback : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {}
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] 清除草稿失败: $code $error")
        }
    }
}
