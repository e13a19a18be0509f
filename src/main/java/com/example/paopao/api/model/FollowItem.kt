/*
 * Holds one user record that kotlinx.serialization decodes, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key does not fail decoding, and createTime stays an
 * unparsed string.
 */
@Serializable
data class FollowItem(
    @SerialName("user_id") val userId: Long = 0L,
    val nickname: String = "",
    val portrait: String = "",
    @SerialName("user_no") val userNo: String = "",
    val gender: String = "",
    @SerialName("is_mutual") val isMutual: Boolean = false,
    @SerialName("create_time") val createTime: String = ""
)
