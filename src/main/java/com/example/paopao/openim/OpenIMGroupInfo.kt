package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * OpenIM 群组信息（camelCase 字段）。
 */
@Serializable
data class OpenIMGroupInfo(
    val groupID: String = "",
    val groupName: String = "",
    val faceURL: String = "",
    val introduction: String = "",
    val notification: String = "",
    val createTime: Long = 0,
    val memberCount: Int = 0,
    val groupType: Int = 0,
    val ex: String = "",
    val ownerUserID: String = "",
    val status: Int = 0,
)
