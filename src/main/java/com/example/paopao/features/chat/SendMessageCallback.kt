/*
 * Adapts OpenIM's send callback to a coroutine. Progress values are forwarded to a caller-supplied
 * lambda during the send, and the outcome resumes the coroutine with the parsed message, or null
 * on failure.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * OpenIM 发送消息回调
 */
internal class SendMessageCallback(
    private val cont: Continuation<OpenIMMessageInfo?>,
    private val onProgress: (Long) -> Unit
) : OpenIMMessageSendCallback {

    override fun onSuccess(data: String?) {
        val messageInfo = OpenIMMessageParser.parseMessage(data)
        cont.resume(messageInfo)
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] sendMessage 失败: $code $error")
        }
        // Null is the only failure signal the awaiting caller receives. The code and error text
        // are just logged.
        cont.resume(null)
    }

    /**
     * Each progress value is passed on unchanged.
     */
    override fun onProgress(progress: Long) {
        onProgress.invoke(progress)
    }
}
