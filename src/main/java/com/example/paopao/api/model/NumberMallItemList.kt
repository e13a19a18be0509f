/*
 * Serializable page of NumberMallItem entries with a total; absent fields decode as empty or zero.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class NumberMallItemList(
    val list: List<NumberMallItem> = emptyList(),
    val total: Int = 0,
)
