/*
 * Holds one red packet's sender, receiver, amount, blessing and status as decoded by
 * kotlinx.serialization, with the JSON's snake_case keys mapped onto camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string or zero
 * rather than failing; type and status stay as raw integers.
 */
@Serializable
data class RedPacketSingleDetail(
    val id: String = "",
    @SerialName("sender_id") val senderId: String = "",
    @SerialName("sender_nickname") val senderNickname: String = "",
    @SerialName("sender_avatar") val senderAvatar: String = "",
    @SerialName("sender_no") val senderNo: String = "",
    @SerialName("receiver_id") val receiverId: String = "",
    @SerialName("receiver_name") val receiverName: String = "",
    @SerialName("receiver_no") val receiverNo: String = "",
    @SerialName("receiver_avatar") val receiverAvatar: String = "",
    val amount: Double = 0.0,
    val blessing: String = "",
    val type: Int = 0,
    val status: Int = 0,
    @SerialName("create_time") val createTime: String = ""
)
