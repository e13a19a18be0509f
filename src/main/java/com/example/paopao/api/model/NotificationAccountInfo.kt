package com.example.paopao.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * 通知账号信息
 */
@Serializable
data class NotificationAccountInfo(
    val userID: String = "",
    @JsonNames("nickName")
    val nickname: String = "",
    val faceURL: String = "", // 头像
    val appMangerLevel: Int = 0
)
