/*
 * Models one number-mall order, mapping snake_case serialized keys onto camelCase properties
 * through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty strings, zero, or a null groupId.
 */
@Serializable
data class NumberMallOrderItem(
    @SerialName("merchant_order_no") val merchantOrderNo: String = "",
    @SerialName("number_type") val numberType: String = "",
    val number: String = "",
    @SerialName("amount_cents") val amountCents: Int = 0,
    @SerialName("pay_method") val payMethod: String = "",
    val status: String = "",
    @SerialName("group_id") val groupId: Long? = null,
    @SerialName("paid_at") val paidAt: String = "",
)
