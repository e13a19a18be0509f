/*
 * Models one received-gift entry decoded with kotlinx.serialization from snake_case keys; every
 * field has a default, so a missing key decodes as zero or an empty string.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * isUnclaimed is true only when status is 0, so a record with status 1, or with any other value,
 * reads as not unclaimed.
 */
@Serializable
data class GiftReceivedRecord(
    val id: Long = 0,
    @kotlinx.serialization.SerialName("sender_id") val senderId: Long = 0,
    @kotlinx.serialization.SerialName("sender_name") val senderName: String = "",
    @kotlinx.serialization.SerialName("sender_icon") val senderIcon: String = "",
    @kotlinx.serialization.SerialName("gift_id") val giftId: Long = 0,
    @kotlinx.serialization.SerialName("gift_name") val giftName: String = "",
    @kotlinx.serialization.SerialName("gift_icon") val giftIcon: String = "",
    @kotlinx.serialization.SerialName("gift_value") val giftValue: Long = 0,
    val status: Int = 0, // 0-未领取
    @kotlinx.serialization.SerialName("create_time") val createTime: String = ""
) {
    /** 是否未领取 */
    val isUnclaimed: Boolean get() = status == 0
}
