/*
 * Holds one request to join a group, carrying the group's and applicant's details, the stated
 * reason and how it was handled, decoded from JSON.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills absent JSON keys with 0 or an empty string
 * rather than failing.
 */
@Serializable
data class GroupApplicationItem(
    @SerialName("apply_id") val applyId: Long = 0,
    @SerialName("group_id") val groupId: String = "",
    @SerialName("group_name") val groupName: String = "",
    @SerialName("group_face_url") val groupFaceUrl: String = "",
    @SerialName("from_user_id") val fromUserId: String = "",
    @SerialName("from_nickname") val fromNickname: String = "",
    @SerialName("from_face_url") val fromFaceUrl: String = "",
    val reason: String = "",
    @SerialName("handle_result") val handleResult: Int = 0,
    @SerialName("handle_msg") val handleMsg: String = "",
    @SerialName("create_time") val createTime: String = "",
)
