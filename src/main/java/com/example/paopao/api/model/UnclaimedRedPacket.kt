/*
 * Describes one red packet decoded from snake_case JSON, holding its amounts, claim counts,
 * blessing text, timing strings and the claimedByMe and isExclusive flags.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization still decodes a payload with any key
 * absent, filling in empty strings, zeros or false; SerialName maps each snake_case key to its
 * camelCase property.
 */
@Serializable
data class UnclaimedRedPacket(
    val id: String = "",
    @SerialName("sender_id") val senderId: String = "",
    @SerialName("group_id") val groupId: Long = 0,
    val type: Int = 0,
    @SerialName("total_amount") val totalAmount: Double = 0.0,
    val count: Int = 0,
    @SerialName("received_count") val receivedCount: Int = 0,
    @SerialName("remaining_count") val remainingCount: Int = 0,
    val blessing: String = "",
    @SerialName("delay_minutes") val delayMinutes: Int = 0,
    @SerialName("create_time") val createTime: String = "",
    @SerialName("expire_time") val expireTime: String = "",
    @SerialName("claimed_by_me") val claimedByMe: Boolean = false,
    @SerialName("is_exclusive") val isExclusive: Boolean = false
)
