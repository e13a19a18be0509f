/*
 * Holds a friend's profile in read-only fields, each with a default, so an instance can be built
 * with no arguments.
 */
package com.example.paopao.features.profile

/**
 * As a data class it gets equals and copy, so a changed profile is a new copy with named fields.
 */
data class FriendProfileUI(
    val userID: String = "",
    val showName: String = "",
    val faceURL: String = "",
    val displayId: String = "",
    val city: String = "",
    val gender: Int = 0,
    val momentCount: Int = 0,
    val followingCount: Int = 0,
    val fanCount: Int = 0,
    val tags: List<String> = emptyList(),
    val signature: String = "",
    val photos: List<String> = emptyList(),
    val remark: String = "",
    val isVip: Boolean = false,
    val vipLevel: Long = 0,
    val isPrettyNumber: Boolean = false,
    val riskLevel: String = ""
)
