/*
 * Serializable pair of strings; both default to empty, so decoding tolerates missing keys.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable

@Serializable
data class AtUserInfo(
    val atUserID: String = "",
    val groupNickname: String = "",
)
