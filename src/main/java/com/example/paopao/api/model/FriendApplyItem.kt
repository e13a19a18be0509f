/*
 * Models one friend-application record for kotlinx.serialization, mapping snake_case JSON keys to
 * properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON keys decode as zero or empty strings.
 */
@Serializable
data class FriendApplyItem(
    @SerialName("id")
    val applyId: Long = 0,

    @SerialName("user_id")
    val userId: Long = 0,

    @SerialName("receive_id")
    val receiveId: Long = 0,

    @SerialName("from_nickname")
    val fromNickname: String = "",

    @SerialName("from_face_url")
    val fromFaceUrl: String = "",

    val reason  : String = "",
    val source  : String = "",
    val status  : Int    = 0,

    @SerialName("create_time")
    val createTime: String = "",

    @SerialName("update_time")
    val updateTime: String = ""
)
