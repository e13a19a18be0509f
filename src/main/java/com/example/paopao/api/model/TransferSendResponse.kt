/*
 * Maps a JSON object's id, out_trade_no and auto_claim fields onto Kotlin properties.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each default makes its field optional, so decoding still succeeds when that key is absent.
 */
@Serializable
data class TransferSendResponse(
    val id: Long = 0,
    @SerialName("out_trade_no") val outTradeNo: String = "",
    @SerialName("auto_claim") val autoClaim: Boolean = false
)
