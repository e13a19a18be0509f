/*
 * Serializable exchange result holding coins, balance amount and out_trade_no.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the zero or empty defaults.
 */
@Serializable
data class ExchangeResponse(
    val coins: Int = 0,
    @SerialName("balance_amount") val balanceAmount: Double = 0.0,
    @SerialName("out_trade_no") val outTradeNo: String = ""
)
