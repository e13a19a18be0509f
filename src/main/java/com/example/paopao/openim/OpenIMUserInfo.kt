package com.example.paopao.openim

/**
 * User info returned by the OpenIM SDK.
 */
data class OpenIMUserInfo(
    val userID: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val ex: String = "",
    val globalRecvMsgOpt: Int = 0,
)
