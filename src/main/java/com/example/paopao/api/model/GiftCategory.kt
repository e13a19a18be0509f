package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 礼物分类.
 */
@Serializable
data class GiftCategory(
    val name: String = "",
    val gifts: List<GiftConfig> = emptyList(),
)
