package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 群红包用户基本信息 */
@Serializable
data class GroupRedPacketUser(
    @SerialName("user_id") val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
)
