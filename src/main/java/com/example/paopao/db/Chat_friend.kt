package com.example.paopao.db

/**
 * One chat_friend row, in the table's column order; isSystem through isPrettyNumber are INTEGER NOT NULL.
 */
data class Chat_friend(
    val userId: String,
    val groupId: String?,
    val portrait: String?,
    val nickname: String?,
    val userNo: String?,
    val remark: String?,
    val gender: String?,
    val intro: String?,
    val top: String?,
    val disturb: String?,
    val black: String?,
    val friendType: String?,
    val friendSource: String?,
    val isSystem: Long,
    val allowReceiveMsg: Long,
    val vipLevel: Long,
    val isVip: Long,
    val vipExpired: Long,
    val vipCurrentExp: Long,
    val vipNextExp: Long,
    val isPrettyNumber: Long,
    val riskLevel: String?,
    val current: String
)
