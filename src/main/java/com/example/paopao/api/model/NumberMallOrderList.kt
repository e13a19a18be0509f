/*
 * Serializable order page holding items and a total, both defaulting when absent from JSON.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class NumberMallOrderList(
    val list: List<NumberMallOrderItem> = emptyList(),
    val total: Int = 0,
)
