package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * Application-owned friend model.
 */
@Serializable
data class OpenIMFriendInfo(
    val userID: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val remark: String = "",
    val ex: String = "",
    val addSource: Int = 0,
    val createTime: Long = 0,
)
