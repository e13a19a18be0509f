/*
 * Decodes id and out_trade_no from JSON; missing keys become 0 or empty.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RedPacketSendResponse(
    val id: Long = 0,
    @SerialName("out_trade_no") val outTradeNo: String = "",
)
