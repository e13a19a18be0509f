package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 打赏设置数据
 */
@Serializable
data class RewardSettingData(
    val id: Long = 0,
    @SerialName("group_id")
    val groupId: Long = 0,
    @SerialName("receiver_user_no")
    val receiverUserNo: String = "",
    @SerialName("receiver_user_id")
    val receiverUserId: Long = 0,
    @SerialName("receiver_nickname")
    val receiverNickname: String = "",
    @SerialName("receiver_avatar")
    val receiverAvatar: String = "",
    @SerialName("min_reward_amount")
    val minRewardAmount: Double = 0.0
)
