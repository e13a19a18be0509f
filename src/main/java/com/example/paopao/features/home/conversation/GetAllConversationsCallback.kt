/*
 * Bridges getAllConversationList into a coroutine. Success parses the data string into a list of
 * OpenIMConversationInfo and resumes cont with it. Any error resumes cont with an empty list, so
 * the caller gets an empty result instead of an exception.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.collections.emptyList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GetAllConversationsCallback(
    private val cont: Continuation<List<OpenIMConversationInfo>>,
    private val model: ConversationListScreenModel
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        val list = OpenIMConversationParser.parseConversationList(data)
        cont.resume(list)
    }

    override fun onError(code: Int, error: String) {
        // isSdkLoggedOutError only chooses which debug message is printed, and both branches end
        // in the same empty-list resume.
        if (model.isSdkLoggedOutError(code, error)) {
            if (AppConfig.App.debug) {
                println("🟢 [ConvScreenModel] getAllConversationList 被登出态丢弃: $code")
            }
        } else {
            if (AppConfig.App.debug) {
                println("🟡 [ConvScreenModel] getAllConversationList 失败: $code $error")
            }
        }
        cont.resume(emptyList())
    }
}
