/*
 * Holds one red packet decoded from JSON by kotlinx.serialization, with SerialName mapping
 * snake_case keys to these properties. Every property has a default, so a missing key decodes to
 * zero, empty or null instead of failing.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * groupId is the only nullable field, so a missing key leaves it null rather than zero.
 */
@Serializable
data class RedPacketDetail(
    val id: Long = 0,
    @SerialName("sender_id") val senderId: Long = 0,
    @SerialName("sender_nickname") val senderNickname: String = "",
    @SerialName("sender_avatar") val senderAvatar: String = "",
    @SerialName("sender_user_no") val senderUserNo: String = "",
    @SerialName("group_id") val groupId: Long? = null,
    val type: Int = 0,
    @SerialName("total_amount") val totalAmount: Double = 0.0,
    val count: Int = 0,
    @SerialName("received_count") val receivedCount: Int = 0,
    val blessing: String = "",
    val status: Int = 0,
    val amount: Double = 0.0,
    @SerialName("create_time") val createTime: String = "",
    val receivers: List<RedPacketReceiver> = emptyList()
)
