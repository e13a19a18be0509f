/*
 * Turns the IM friend search callback into a resume of a continuation that yields the parsed
 * friend list.
 */
package com.example.paopao.features.forward

import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMFriendshipParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** 搜索好友回调 */
private class FriendSearchLoginCallback(
    private val cont: Continuation<List<OpenIMFriendInfo>>,
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        val friends = OpenIMFriendshipParser.parseFriendList(data)
        cont.resume(friends)
    }

    override fun onError(code: Int, error: String) {
        // Errors resume with an empty list rather than an exception, so a failed search looks the
        // same as a search with no matches.
        cont.resume(emptyList())
    }
}
