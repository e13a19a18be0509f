/*
 * Saves the peer's remark on the server first; only on success does it update currentRemark, show
 * a toast and mirror the remark to OpenIM.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.FriendApi
import com.example.paopao.core.ui.AppToast
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMLoginCallback

suspend fun saveRemark(screen: ChatDetailScreen, trimmed: String, isClearing: Boolean, currentRemark: androidx.compose.runtime.MutableState<String>) {
    // On failure it shows a toast and returns early, leaving currentRemark and OpenIM untouched.
    try { FriendApi.setRemark(screen.peerUserID, trimmed) } catch (_: Exception) { AppToast.show(if (isClearing) "清空失败" else "操作失败"); return }
    currentRemark.value = trimmed
    AppToast.show(if (isClearing) "备注已清空" else "备注修改成功")
    // The result of this OpenIM update is ignored.
    OpenIMFriendshipManager.updateFriends(
        listOf(screen.peerUserID),
        trimmed,
        "",
        object : OpenIMLoginCallback {
            override fun onSuccess(data: String?) { }
            override fun onError(code: Int, error: String) { }
        }
    )
}
