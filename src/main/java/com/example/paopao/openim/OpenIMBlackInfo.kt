package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * Represents an entry in the OpenIM blacklist.
 */
@Serializable
data class OpenIMBlackInfo(
    val userID: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val ex: String = "",
    val createTime: Long = 0L,
)
