/*
 * Describes one sent gift decoded from JSON, with each snake_case key mapped onto a camelCase
 * property through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the payload decodes as 0 or an empty string
 * instead of failing.
 */
@Serializable
data class GiftSentRecord(
    val id: Long = 0,
    @SerialName("receiver_id") val receiverId: Long = 0,
    @SerialName("receiver_name") val receiverName: String = "",
    @SerialName("receiver_icon") val receiverIcon: String = "",
    @SerialName("gift_id") val giftId: Long = 0,
    @SerialName("gift_name") val giftName: String = "",
    @SerialName("gift_icon") val giftIcon: String = "",
    @SerialName("gift_value") val giftValue: Long = 0,
    @SerialName("create_time") val createTime: String = "",
)
