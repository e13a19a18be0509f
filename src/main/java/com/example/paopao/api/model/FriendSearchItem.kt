package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 好友信息模型
 */
@Serializable
data class FriendSearchItem (
    @SerialName("user_id") val userId: String = "",
    val nickname: String = "",
    @SerialName("user_no") val userNo: String = "",
    val portrait: String = "",
    val source: String = "",
    @SerialName("riskLevel") val riskLevel: String = "",
)
