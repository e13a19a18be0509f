/*
 * Holds one group application record as an immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding treats each key as optional and fills absent ones with
 * an empty string or zero.
 */
@Serializable
data class OpenIMGroupApplicationInfo(
    val groupID: String = "",
    val groupName: String = "",
    val groupFaceURL: String = "",
    val userID: String = "",
    val nickname: String = "",
    val faceURL: String = "",
    val reqMsg: String = "",
    val reqMessage: String = "",
    val handleResult: Int = 0,
    val handleMsg: String = "",
    val reqTime: Long = 0L,
    val createTime: Long = 0L
)
