package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 打赏结果。
 */
@Serializable
data class RewardDoResponse(
    @SerialName("out_trade_no") val outTradeNo: String = "",
    @SerialName("group_id") val groupId: Long = 0,
    @SerialName("sender_id") val senderId: Long = 0,
    @SerialName("receiver_id") val receiverId: Long = 0,
    @SerialName("receiver_nickname") val receiverNickname: String = "",
    val amount: Double = 0.0
)
