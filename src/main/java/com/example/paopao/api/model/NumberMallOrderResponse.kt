/*
 * Decodes an order result from JSON, mapping snake_case keys to camelCase properties through
 * SerialName; every field has a default, so absent keys yield empty strings, zero amount, or
 * status "pending".
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NumberMallOrderResponse(
    @SerialName("merchant_order_no") val merchantOrderNo: String = "",
    @SerialName("number_type") val numberType: String = "",
    val number: String = "",
    @SerialName("amount_cents") val amountCents: Int = 0,
    @SerialName("pay_method") val payMethod: String = "",
    val status: String = "pending",
    @SerialName("pay_payload") val payPayload: String = "",
)
