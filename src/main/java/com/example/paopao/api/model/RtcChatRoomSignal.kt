/*
 * Serializable chat-room signal; decoding requires roomID and groupID, while roomType may be
 * absent.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcChatRoomSignal(
    val roomID: String,
    val groupID: String,
    val roomType: String = "",
)
