/*
 * Holds a group's display profile; every field has a default so it can be built empty, and the two
 * flags are strings defaulting to Y and N.
 */
package com.example.paopao.features.group

data class GroupProfileUI(
    val groupID: String = "",
    val groupName: String = "",
    val faceURL: String = "",
    val memberCount: Int = 0,
    val introduction: String = "",
    val activeMembers: List<GroupProfileMember> = emptyList(),
    val topics: List<GroupProfileTopic> = emptyList(),
    val imGroupID: String = "",
    val canViewBusinessCard: String = "Y",
    val configAudit: String = "N",
    // 当前用户在群中的成员类型
    val memberType: String = ""
)
