/*
 * Serializable request that names the group and the room to close; both fields are required.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcCloseChatRoomRequest(
    val groupID: String,
    val roomID: String,
)
