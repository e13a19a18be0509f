/*
 * Turns OpenIM's local message delete callback into a resumed coroutine. The coroutine gets Unit
 * on either outcome, so the waiting caller always continues.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 删除本地消息回调
 */
internal class DeleteFromLocalCallback(
    private val cont: Continuation<Unit>
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        cont.resume(Unit)
    }

    /**
     * The error code and text only reach the debug log, so the caller cannot tell failure from
     * success.
     */
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] deleteMessageFromLocalStorage 失败: $code $error")
        }
        cont.resume(Unit) // 失败也恢复
    }
}
