/*
 * Decodes one received red packet record from JSON through kotlinx.serialization, mapping
 * snake_case keys onto properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an absent key decodes to zero, empty text or a null groupId.
 */
@Serializable
data class RedPacketReceivedItem(
    val id: Long = 0,
    @SerialName("batch_id")
    val batchId: Long = 0,
    @SerialName("sender_id")
    val senderId: Long = 0,
    @SerialName("group_id")
    val groupId: Long? = null,
    val type: Int = 0,
    val amount: Double = 0.0,
    val blessing: String = "",
    @SerialName("create_time")
    val createTime: String = ""
)
