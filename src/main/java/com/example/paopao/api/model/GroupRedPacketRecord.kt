/*
 * Holds one group red packet record decoded with kotlinx.serialization, mapping snake_case JSON
 * keys to camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to zero, empty or null; sender, receiver
 * and amount stay null when absent.
 */
@Serializable
data class GroupRedPacketRecord(
    @SerialName("batch_id") val batchId: Long = 0,
    val sender: GroupRedPacketUser? = null,
    val receiver: GroupRedPacketUser? = null,
    val amount: Double? = null,
    @SerialName("total_amount") val totalAmount: Double = 0.0,
    val count: Int = 0,
    val blessing: String = "",
    val type: Int = 0,
    val status: Int = 0,
    @SerialName("create_time") val createTime: Long = 0
)
