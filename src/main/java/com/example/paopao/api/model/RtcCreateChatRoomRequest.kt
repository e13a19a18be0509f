/*
 * Serializable request that carries the group ID, room type and owner ID needed to create a room.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcCreateChatRoomRequest(
    val groupID: String,
    val roomType: String,
    val ownerID: String
)
