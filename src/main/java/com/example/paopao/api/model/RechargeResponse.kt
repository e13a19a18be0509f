/*
 * Holds one recharge order as kotlinx.serialization decodes it from JSON, with snake_case keys
 * mapped to camelCase properties through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string, zero, "CNY" or
 * "pending" rather than failing. The amount arrives both as a Double and as integer cents.
 * totalCoins is read as sent, not computed from coins plus bonusCoins.
 */
@Serializable
data class RechargeResponse(
    val id: String = "",
    @SerialName("merchant_order_no") val merchantOrderNo: String = "",
    @SerialName("platform_order_no") val platformOrderNo: String = "",
    @SerialName("payloop_order_no") val payloopOrderNo: String = "",
    @SerialName("pay_method") val payMethod: String = "",
    val amount: Double = 0.0,
    @SerialName("amount_cents") val amountCents: Int = 0,
    val currency: String = "CNY",
    val subject: String = "",
    val coins: Int = 0,
    @SerialName("bonus_coins") val bonusCoins: Int = 0,
    @SerialName("total_coins") val totalCoins: Int = 0,
    @SerialName("recharge_config_id") val rechargeConfigId: Int = 0,
    val status: String = "pending",
    @SerialName("pay_payload") val payPayload: String = "",
    @SerialName("pay_url") val payUrl: String = "",
    @SerialName("channel_trade_no") val channelTradeNo: String = "",
    @SerialName("paid_at") val paidAt: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = "",
    @SerialName("user_id") val userId: String = "",
)
