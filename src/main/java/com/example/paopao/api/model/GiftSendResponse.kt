/*
 * Holds the send-gift reply: JSON key send_record_id maps to id, defaulting to 0.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GiftSendResponse(
    @SerialName("send_record_id")
    val id: Long = 0,
)
