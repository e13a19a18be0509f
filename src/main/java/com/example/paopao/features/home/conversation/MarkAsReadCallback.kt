/*
 * A failed mark-as-read neither throws nor reports its code to the waiting coroutine, so the
 * caller always simply continues.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * markConversationMessageAsRead 回调：成功/失败都 resume Unit。
 */
class MarkAsReadCallback(
    private val cont: Continuation<Unit>
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        cont.resume(Unit)
    }

    override fun onError(code: Int, error: String) {
        cont.resume(Unit)
    }
}
