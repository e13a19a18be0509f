/*
 * Describes one sent red packet as decoded by kotlinx.serialization, mapping snake_case JSON keys
 * onto these properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys absent from the JSON decode to zero, empty text or null
 * instead of failing.
 */
@Serializable
data class RedPacketSentItem(
    val id: Long = 0,
    @SerialName("sender_id")
    val senderId: Long = 0,
    @SerialName("group_id")
    val groupId: Long? = null,
    val type: Int = 0,
    @SerialName("total_amount")
    val totalAmount: Double = 0.0,
    val count: Int = 0,
    @SerialName("received_count")
    val receivedCount: Int = 0,
    val blessing: String = "",
    val status: Int = 0,
    @SerialName("create_time")
    val createTime: String = ""
)
