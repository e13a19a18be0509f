/*
 * Logs the outcome of a draft-save call in debug builds only: success shows the first 20
 * characters of the draft, and failure shows the error code and message.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMLoginCallback

internal class SaveDraftLoginCallback(private val draft: String) : OpenIMLoginCallback {
        override fun onSuccess(data: String?) {
            if (AppConfig.App.debug) {
                println("🟢 [ReadOnlyChatSM] 草稿已保存 draft=${draft.take(20)}")
            }
        }
        override fun onError(code: Int, error: String) {
            if (AppConfig.App.debug) {
                println("🟡 [ReadOnlyChatSM] 草稿保存失败: $code $error")
            }
        }
    }
