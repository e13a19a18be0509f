/*
 * Feeds the getConversationListSplit result to a suspended caller as a list of
 * OpenIMConversationInfo. The model is used only to classify errors for debug logging, and the
 * value passed back does not depend on which error branch runs.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.collections.emptyList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * getConversationListSplit 回调：与 [GetOneConversationCallback]/[GetAllConversationsCallback]
 * 同形态——将 SDK 返回的 data JSON 交给 [OpenIMConversationParser.parseConversationList] 解析，
 * 再通过 [cont] 回流；失败时回流空列表。
 */
class GetConversationListSplitCallback(
    private val cont: Continuation<List<OpenIMConversationInfo>>,
    private val model: ConversationListScreenModel
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        cont.resume(OpenIMConversationParser.parseConversationList(data))
    }

    /**
     * The caller cannot tell an error apart from a successful empty result, because both resume
     * with an empty list. Logged-out errors and other failures differ only in their debug text.
     */
    override fun onError(code: Int, error: String) {
        if (model.isSdkLoggedOutError(code, error)) {
            if (AppConfig.App.debug) {
                println("🟢 [ConvScreenModel] getConversationListSplit 被登出态丢弃: $code")
            }
        } else {
            if (AppConfig.App.debug) {
                println("🟡 [ConvScreenModel] getConversationListSplit 失败: $code $error")
            }
        }
        cont.resume(emptyList())
    }
}
