/*
 * Serializable value holding a text string, user ID strings, AtUserInfo entries and a flag; every
 * field has a default, so decoding tolerates missing keys.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable

@Serializable
data class AtTextInfo(
    val text: String = "",
    val atUserList: List<String> = emptyList(),
    val atUsersInfo: List<AtUserInfo> = emptyList(),
    val isAtSelf: Boolean = false,
)
