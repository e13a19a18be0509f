/*
 * Turns a message-send callback into a resume of a Unit continuation. Success resumes normally,
 * failure resumes with a RuntimeException that carries the code and error text, and progress
 * reports are ignored.
 */
package com.example.paopao.features.forward

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** 转发消息发送回调 */
private class ForwardMessageSendCallback(
    private val cont: Continuation<Unit>,
) : OpenIMMessageSendCallback {
    override fun onSuccess(data: String?) {
        if (AppConfig.App.debug) println("🟢 [ForwardSM] 转发消息发送成功")
        cont.resume(Unit)
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) println("🟡 [ForwardSM] 转发消息发送失败: $code $error")
        // Resuming with an exception makes the waiting coroutine throw at its suspension point, so
        // the caller's try/catch sees the send failure.
        cont.resumeWithException(RuntimeException("发送失败: $code $error"))
    }

    override fun onProgress(progress: Long) {
    }
}
