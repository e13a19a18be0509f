/*
 * Resumes a suspended single-message lookup from an OpenIM findMessageList callback, yielding one
 * parsed message or null; each callback path resumes the continuation once.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** 通过 findMessageList 获取单条消息 */
internal class FindOneMessageCallback(
    private val cont: Continuation<OpenIMMessageInfo?>,
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        // Only the first parsed message is kept, and an empty list gives null.
        val msg = OpenIMMessageParser.parseMessageList(data).firstOrNull()
        cont.resume(msg)
    }
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) AppLogger.w("ReadOnlyChatSM", "findMessageList 失败: $code $error")
        // Errors also resume with null, so callers cannot tell a failed lookup from a message that
        // was not found.
        cont.resume(null)
    }
}
