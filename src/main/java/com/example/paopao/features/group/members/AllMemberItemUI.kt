/*
 * Immutable value; as a data class, equality, hashing and copy cover all seven fields.
 */
package com.example.paopao.features.group.members

data class AllMemberItemUI(
    val userId: String,
    val userNo: String,
    val nickname: String,
    val portrait: String,
    val memberType: String,
    val muteEndTime: Long,
    val section: String
)
