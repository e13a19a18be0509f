/*
 * Holds one sent application decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to zero or an empty string instead of
 * failing.
 */
@Serializable
data class SentApplicationItem(
    @SerialName("apply_id") val applyId: Long = 0,
    @SerialName("to_user_id") val toUserId: String = "",
    @SerialName("to_nickname") val toNickname: String = "",
    @SerialName("to_face_url") val toFaceUrl: String = "",
    val reason: String = "",
    val source: String = "",
    @SerialName("handle_result") val handleResult: Int = 0, // 结果
    @SerialName("create_time") val createTime: String = ""
)
