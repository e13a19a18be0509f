/*
 * Models the server's reply to a balance recharge, decoded by kotlinx.serialization, with
 * @SerialName mapping the snake_case JSON keys onto camelCase properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply that omits a key still decodes: status becomes
 * "pending" and the amounts become zero. Each amount arrives twice, as a Long in cents and as a
 * Double in yuan.
 */
@Serializable
data class BalanceRechargeResponse(
    val id: String = "",
    @SerialName("merchant_order_no")
    val merchantOrderNo: String = "",
    @SerialName("payloop_order_no")
    val payloopOrderNo: String = "",
    val subject: String = "",
    @SerialName("amount_cents")
    val amountCents: Long = 0,
    @SerialName("amount_yuan")
    val amountYuan: Double = 0.0,
    @SerialName("balance_cents")
    val balanceCents: Long = 0,
    @SerialName("balance_yuan")
    val balanceYuan: Double = 0.0,
    @SerialName("bonus_cents")
    val bonusCents: Long = 0,
    @SerialName("bonus_yuan")
    val bonusYuan: Double = 0.0,
    val status: String = "pending",
    @SerialName("pay_method")
    val payMethod: String = "",
    @SerialName("pay_url")
    val payUrl: String = "",
    @SerialName("pay_payload")
    val payPayload: String = "",
    @SerialName("create_time")
    val createTime: String = "",
)
