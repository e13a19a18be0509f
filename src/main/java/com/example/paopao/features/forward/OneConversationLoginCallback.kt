/*
 * Turns the getOneConversation callback into a resume of a continuation that yields only the
 * conversation ID.
 */
package com.example.paopao.features.forward

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** getOneConversation 回调 */
private class OneConversationLoginCallback(
    private val cont: Continuation<String>,
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        val convInfo = OpenIMConversationParser.parseConversation(data)
        // A null parse result gives an empty string. A failure also gives an empty string after an
        // optional debug print, so callers must test for blank rather than catch.
        cont.resume(convInfo?.conversationID ?: "")
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) println("🟡 [ForwardSM] getOneConversation 失败: $code $error")
        cont.resume("")
    }
}
