/*
 * Handles the result of a draft-clearing call: success does nothing, and failure prints the error
 * code and message in debug builds only.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMLoginCallback

internal class ClearDraftLoginCallback : OpenIMLoginCallback {
        override fun onSuccess(data: String?) {}
        override fun onError(code: Int, error: String) {
            if (AppConfig.App.debug) {
                println("🟡 [ReadOnlyChatSM] 清除草稿失败: $code $error")
            }
        }
    }
