package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 赞赏记录 */
@Serializable
data class RewardRecord(
    val id: Long = 0,
    @SerialName("group_id") val groupId: Long = 0,
    @SerialName("sender_id") val senderId: Long = 0,
    @SerialName("sender_user_no") val senderUserNo: String = "",
    @SerialName("sender_nickname") val senderNickname: String = "",
    @SerialName("sender_avatar") val senderAvatar: String = "",
    @SerialName("receiver_id") val receiverId: Long = 0,
    @SerialName("receiver_user_no") val receiverUserNo: String = "",
    @SerialName("receiver_nickname") val receiverNickname: String = "",
    @SerialName("receiver_avatar") val receiverAvatar: String = "",
    val amount: Double = 0.0,
    val remark: String = "",
    @SerialName("create_time") val createTime: String = ""
)
