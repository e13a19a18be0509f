package com.example.paopao.features.group

/**
 * 群成员 UI 模型。
 */
data class GroupProfileMember(
    val userID: String = "",
    val faceURL: String = "",
    val label: String = "",
)
