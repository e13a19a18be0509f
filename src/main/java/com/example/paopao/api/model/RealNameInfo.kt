/*
 * Holds one real-name record decoded from JSON, mapping snake_case keys to Kotlin properties;
 * every property has a default, so absent keys decode without error.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing status key decodes to -1, while each missing text key decodes to an empty string.
 */
@Serializable
data class RealNameInfo(
    val id: String = "",
    @SerialName("user_id") val userId: String = "",
    @SerialName("real_name") val realName: String = "",
    @SerialName("id_card_no") val idCardNo: String = "",
    @SerialName("front_image") val frontImage: String = "",
    @SerialName("back_image") val backImage: String = "",
    val status: Int = -1,
    @SerialName("reject_reason") val rejectReason: String = "",
    val msg: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = "",
)
