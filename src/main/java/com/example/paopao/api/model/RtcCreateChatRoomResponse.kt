/*
 * Serializable reply to a create-room request; each field has an empty default, so JSON missing
 * those keys still decodes.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RtcCreateChatRoomResponse(
    val roomID: String = "",
    val token: String = "",
    val wsURL: String = ""
)
