/*
 * Holds one balance recharge package decoded with kotlinx.serialization, mapping snake_case JSON
 * keys to camelCase properties; every property has a default, so absent keys decode as zero or
 * empty.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Price, bonus and total each come as yuan Doubles and cents Longs, and nothing here checks that a
 * pair agrees.
 */
@Serializable
data class BalanceRechargePackage(
    val id: Long = 0,
    val amount: Double = 0.0,
    @SerialName("price_yuan") val priceYuan: Double = 0.0,
    @SerialName("price_cents") val priceCents: Long = 0,
    @SerialName("bonus_yuan") val bonusYuan: Double = 0.0,
    @SerialName("bonus_cents") val bonusCents: Long = 0,
    @SerialName("total_yuan") val totalYuan: Double = 0.0,
    @SerialName("total_cents") val totalCents: Long = 0,
    val tag: String = "",
    @SerialName("apple_product_id") val appleProductId: String = "",
)
