/*
 * Decodes a payment account list; a missing list field becomes empty.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentAccountListResponse(
    val list: List<PaymentAccountItem> = emptyList()
)
