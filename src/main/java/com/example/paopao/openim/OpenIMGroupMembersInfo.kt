package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * OpenIM 群成员信息
 */
@Serializable
data class OpenIMGroupMembersInfo(
    val groupID: String = "",
    val userID: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val roleLevel: Int = 0,
    val joinTime: Long = 0,
    val joinSource: Int = 0,
    val operatorUserID: String = "",
    val muteEndTime: Long = 0,
    val ex: String = ""
)
