/*
 * Serializable record of a played gift effect that maps snake_case JSON keys onto Kotlin
 * properties through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object without some keys still decodes, filling them
 * with zero or an empty string.
 */
@Serializable
data class GiftEffectPlayedRecord(
    val id: Long = 0,
    @SerialName("user_id") val userId: Long = 0,
    @SerialName("gift_id") val giftId: Long = 0,
    @SerialName("send_record_id") val sendRecordId: Long = 0,
    @SerialName("gift_animation") val giftAnimation: String = "",
    @SerialName("create_time") val createTime: String = ""
)
