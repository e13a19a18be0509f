/*
 * Receives friend info as JSON, finds the entry for the chat peer and copies its remark and
 * nickname into Compose state; errors and empty payloads leave the state unchanged.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMLoginCallback
import kotlinx.serialization.json.Json

class FriendInfoCallback(
    private val screen: ChatDetailScreen,
    private val currentRemark: MutableState<String>,
    private val originalNickname: MutableState<String>
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        if (data.isNullOrBlank()) return
        try {
            val json = Json { ignoreUnknownKeys = true }
            val list = json.decodeFromString<List<OpenIMFriendInfo>>(data)
            list.firstOrNull { it.userID == screen.peerUserID }?.let { f ->
                currentRemark.value = f.remark
                // The remark is copied even if blank, but a blank nickname never overwrites the
                // known one.
                if (f.nickname.isNotBlank()) originalNickname.value = f.nickname
            }
        } catch (_: Exception) { }
    }
    override fun onError(code: Int, error: String) { }
}
