/*
 * Holds one group member as a serializable record, pairing the user's profile with group-specific
 * member settings and a numeric join time.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string or zero, so decoding still succeeds when any key is
 * absent.
 */
@Serializable
data class GroupMemberItem(
    val groupId: String = "",//	群ID
    val userId: String = "",//	用户ID
    val userNo: String = "",//	用户channelNo
    val nickname: String = "",//	用户昵称
    val portrait: String = "",//	头像
    val remark: String = "",//	备注
    val gender: String = "",//	性别
    val intro: String = "",//	个人说明
    val memberType: String = "",//	会员群成员类型
    val memberSpeak: String = "",
    val memberWhite: String = "",
    val memberRemark: String = "",
    val memberTitle: String = "",
    val joinTime: Long = 0,
)
