/*
 * Holds one friend-application record as a serializable data class whose fields all default to an
 * empty string or zero.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each as optional, so input
 * missing any key still decodes.
 */
@Serializable
data class OpenIMFriendApplicationInfo(
    val fromUserID: String = "",
    val toUserID: String = "",
    val fromNickname: String = "",
    val fromFaceURL: String = "",
    val toNickname: String = "",
    val toFaceURL: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val reqMsg: String = "",
    val reqMessage: String = "",
    val handleResult: Int = 0,
    val handleMsg: String = "",
    val createTime: Long = 0,
)
