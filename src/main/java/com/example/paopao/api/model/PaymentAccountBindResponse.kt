/*
 * Decodes a bind reply's id, which falls back to 0 when the key is absent.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentAccountBindResponse(
    val id: Long = 0L
)
