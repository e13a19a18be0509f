/*
 * Bridges an OpenIM callback to a suspended fetch of older history, resuming the continuation
 * exactly once. The behaviour matches the newer-message callback; only the logged direction
 * differs.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser

import kotlin.collections.emptyList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** 用于获取"历史消息"（older）的回调 */
internal class AdvancedHistoryOlderCallback(
    private val cont: Continuation<Pair<List<OpenIMMessageInfo>, Boolean>>,
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        // The parser's pair, built from the raw string even when it is null, is handed straight
        // back to the suspended caller.
        cont.resume(OpenIMMessageParser.parseAdvancedMessageList(data))
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) AppLogger.w("ReadOnlyChatSM", "getAdvancedHistory(old) 失败: $code $error")
        // On error the caller resumes with an empty list and true, the same shape as a result with
        // no messages. The warning is logged only when debug is on.
        cont.resume(emptyList<OpenIMMessageInfo>() to true)
    }
}
