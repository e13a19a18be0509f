/*
 * Serializable exchange-rate settings read from JSON; a missing exchange_rate key decodes as 100.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CoinExchangeRate(
    // 兑换比例
    @SerialName("exchange_rate")
    val exchangeRate: Int = 100,

    // 说明文字
    val description: String = ""
)
