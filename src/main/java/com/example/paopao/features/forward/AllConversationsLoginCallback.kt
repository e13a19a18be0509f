/*
 * Turns the getAllConversationList callback into a resume of a coroutine continuation. Success
 * parses the raw payload into a conversation list. Failure prints a debug line when debug is on
 * and resumes with an empty list, so no exception ever reaches the caller.
 */
package com.example.paopao.features.forward

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** getAllConversationList 回调 */
private class AllConversationsLoginCallback(
    private val cont: Continuation<List<OpenIMConversationInfo>>,
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        cont.resume(OpenIMConversationParser.parseConversationList(data))
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) println("🟡 [ForwardSM] getAllConversationList 失败: $code $error")
        // Resuming with an empty list instead of an exception makes a failed load look the same as
        // an account with no conversations.
        cont.resume(emptyList())
    }
}
