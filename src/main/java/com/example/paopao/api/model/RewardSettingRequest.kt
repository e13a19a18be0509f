package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 打赏设置请求
 */
@Serializable
data class RewardSettingRequest(
    @SerialName("group_id")
    val groupId: Long = 0,
    @SerialName("receiver_user_no")
    val receiverUserNo: String = "",
    @SerialName("min_reward_amount")
    val minRewardAmount: Long = 0
)
