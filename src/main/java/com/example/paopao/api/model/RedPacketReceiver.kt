/*
 * Holds one red packet receiver's record, decoded by kotlinx.serialization, with snake_case JSON
 * keys mapped to camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as zero, empty or false instead of failing.
 */
@Serializable
data class RedPacketReceiver(
    @SerialName("user_id") val userId: Long = 0,
    val nickname: String = "",
    @SerialName("user_no") val userNo: String = "",
    val avatar: String = "",
    val amount: Double = 0.0,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("is_best") val isBest: Boolean = false,
    @SerialName("is_worst") val isWorst: Boolean = false,
)
