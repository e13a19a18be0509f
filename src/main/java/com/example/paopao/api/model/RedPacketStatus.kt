package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * red packet status
 */
@Serializable
data class RedPacketStatus(
    val id: Long = 0,
    @SerialName("sender_id")
    val senderId: Long = 0,
    val type: Int = 0,
    @SerialName("total_amount")
    val totalAmount: Double = 0.0,
    val count: Int = 0,
    @SerialName("received_count")
    val receivedCount: Int = 0,
    val blessing: String = "",
    val status: Int = 0,
    @SerialName("has_received")
    val hasReceived: Boolean = false,
    @SerialName("my_amount")
    val myAmount: Double = 0.0
)
