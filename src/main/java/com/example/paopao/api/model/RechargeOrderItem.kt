/*
 * Holds one recharge order decoded from JSON by kotlinx.serialization, mapping snake_case keys
 * onto Kotlin properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys absent from the payload decode to empty strings, zeros or a
 * pending status instead of failing.
 */
@Serializable
data class RechargeOrderItem(
    val id: String = "",
    @SerialName("merchant_order_no") val merchantOrderNo: String = "",
    @SerialName("platform_order_no") val platformOrderNo: String = "",
    val subject: String = "",
    val amount: Double = 0.0,
    @SerialName("amount_cents") val amountCents: Int = 0,
    val coins: Int = 0,
    @SerialName("bonus_coins") val bonusCoins: Int = 0,
    @SerialName("total_coins") val totalCoins: Int = 0,
    @SerialName("pay_method") val payMethod: String = "",
    val status: String = "pending",
    @SerialName("paid_at") val paidAt: String = "",
    @SerialName("create_time") val createTime: String = ""
)
