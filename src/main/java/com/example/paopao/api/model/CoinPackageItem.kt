/*
 * Serializable coin package read from JSON, with snake_case keys mapped to camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Price is carried twice, in yuan and in cents; every field has a default, so absent keys decode
 * without error.
 */
@Serializable
data class CoinPackageItem(
    // 套餐ID
    val id: String = "",

    // 币数
    val coins: Int = 0,

    // 售价（单位：元）
    @SerialName("price_yuan")
    val priceYuan: Double = 0.0,

    // 售价（单位：分）
    @SerialName("price_cents")
    val priceCents: Int = 0,

    // Apple 内购产品ID
    @SerialName("apple_product_id")
    val appleProductId: String = ""
)
