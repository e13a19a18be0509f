/*
 * One entry of a black list: the JSON key user_id maps to userId, and absent fields default to 0L
 * or empty strings.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BlackInfoItem(
    @SerialName("user_id") val userId: Long = 0L,
    val nickname: String = "",
    val portrait: String = ""
)
