/*
 * Adapts an OpenIMLoginCallback to a Continuation and discards the returned data and the error
 * code and message, so the suspended caller continues the same way after either outcome.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 删除会话的回调：无论成功还是失败都恢复协程
 * @param cont 协程续体
 */
class DeleteConversationLoginCallback internal constructor(private val cont: Continuation<Unit>) : OpenIMLoginCallback {
        override fun onSuccess(data: String?) { cont.resume(Unit) }
        override fun onError(code: Int, error: String) { cont.resume(Unit) }
    }
