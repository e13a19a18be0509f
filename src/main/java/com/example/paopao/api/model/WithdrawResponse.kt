/*
 * Holds an id and out_trade_no; defaults let kotlinx decode replies lacking either key.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WithdrawResponse(
    val id: Long = 0L,
    @SerialName("out_trade_no") val outTradeNo: String = ""
)
