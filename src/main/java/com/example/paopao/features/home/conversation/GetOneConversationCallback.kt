/*
 * Adapts the single-conversation fetch to a coroutine. Success resumes with whatever
 * OpenIMConversationParser.parseConversation returns for the data string. Any error resumes with
 * null, so the caller sees null for every failure.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * getOneConversation 回调包装：成功时解析 data JSON 为 [OpenIMConversationInfo]，
 * 失败时 resume(null)。
 * 被登出态（[ConversationListScreenModel.isSdkLoggedOutError] 命中）不打日志，
 * 这里只在非登出态打报错日志。
 */
class GetOneConversationCallback(
    private val cont: Continuation<OpenIMConversationInfo?>,
    private val model: ConversationListScreenModel
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        cont.resume(OpenIMConversationParser.parseConversation(data))
    }

    override fun onError(code: Int, error: String) {
        // Because of the negation, a logged-out error prints nothing even in debug builds. Null
        // comes back either way, so the cause of an error cannot be recovered from the result.
        if (!model.isSdkLoggedOutError(code, error)) {
            if (AppConfig.App.debug) {
                println("🟡 [ConvScreenModel] getOneConversation 失败: $code $error")
            }
        }
        cont.resume(null)
    }
}
