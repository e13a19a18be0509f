/*
 * Bridges OpenIM's history-loading callback to a suspended coroutine. Success data is parsed into
 * a message list paired with a Boolean, and failure resumes the coroutine instead of throwing.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 历史消息加载回调
 */
internal class GetHistoryCallback(
    private val cont: Continuation<Pair<List<OpenIMMessageInfo>, Boolean>>
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        val result = OpenIMMessageParser.parseAdvancedMessageList(data)
        cont.resume(result)
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] getAdvancedHistoryMessageList 失败: $code $error")
        }
        // A failed load looks like an empty page with true as the second value. The caller never
        // sees the error code.
        cont.resume(Pair(emptyList(), true))
    }
}
