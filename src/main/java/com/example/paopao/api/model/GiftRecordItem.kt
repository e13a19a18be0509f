/*
 * Describes one gift transfer between a sender and a receiver, decoded from JSON by
 * kotlinx.serialization, with snake_case keys mapped onto properties. Every property has a
 * default, so a missing key decodes to zero or an empty string.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The status values match the GiftRecordStatus constants. createTime is kept as the raw string and
 * never parsed here.
 */
@Serializable
data class GiftRecordItem(
    val id: Long = 0,
    @SerialName("sender_id") val senderId: Long = 0,
    @SerialName("sender_name") val senderName: String = "",
    @SerialName("sender_icon") val senderIcon: String = "",
    @SerialName("receiver_id") val receiverId: Long = 0,
    @SerialName("receiver_name") val receiverName: String = "",
    @SerialName("receiver_icon") val receiverIcon: String = "",
    @SerialName("gift_id") val giftId: Long = 0,
    @SerialName("gift_name") val giftName: String = "",
    @SerialName("gift_icon") val giftIcon: String = "",
    @SerialName("gift_value") val giftValue: Long = 0,
    val status: Int = 0, // 0=Unclaimed, 1=Claimed
    @SerialName("create_time") val createTime: String = ""
)
