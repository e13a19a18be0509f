/*
 * Holds one entry of a group membership change log, decoded with kotlinx.serialization, with
 * snake_case JSON keys mapped onto camelCase properties through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a field missing from the payload decodes to an empty string or
 * zero instead of failing the whole item.
 */
@Serializable
data class GroupMemberLogItem(
    @SerialName("log_id")
    val logId: String = "",
    @SerialName("group_id")
    val groupId: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val nickname: String = "",
    @SerialName("face_url")
    val faceUrl: String = "",
    @SerialName("change_type")
    val changeType: Int = 0,
    @SerialName("operator_user_id")
    val operatorUserId: String = "",
    @SerialName("operator_name")
    val operatorName: String = "",
    @SerialName("join_source")
    val joinSource: Int = 0,
    @SerialName("inviter_user_id")
    val inviterUserId: String = "",
    @SerialName("inviter_name")
    val inviterName: String = "",
    @SerialName("create_time")
    val createTime: Long = 0
)
