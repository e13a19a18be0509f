package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 好友列表项：userId + 好友备注/来源 + 用户信息 + 风控等级 */
@Serializable
data class FriendListItem(
    val id: Long = 0,
    @SerialName("current_id") val currentId: Long = 0,
    @SerialName("user_id") val userId: String = "",
    @SerialName("group_id") val groupId: String = "",
    val remark: String = "",
    val source: String = "",
    val top: String = "N",
    val black: String = "N",
    val disturb: String = "N",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = "",
    val nickname: String = "",
    val portrait: String = "",
    @SerialName("user_no") val userNo: String = "",
    val gender: String = "",
    val vipLevel: Long = 0,
    val isVip: Boolean = false,
    val vipExpired: Boolean = false,
    val vipCurrentExp: Long = 0,
    val vipNextExp: Long = 0,
    val isPrettyNumber: Boolean = false,
    /** 风控等级 */
    val riskLevel: String = ""
)
