/*
 * Wallet figures decoded from snake_case JSON keys; money amounts stay strings defaulting to
 * "0.00", while the coin balance is an integer defaulting to zero.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletInfo(
    @SerialName("wallet_amount")
    val walletAmount: String = "0.00",
    @SerialName("coin_balance")
    val coinBalance: Int = 0,
    @SerialName("gift_income")
    val giftIncome: String = "0.00",
    @SerialName("wallet_income")
    val walletIncome: String = "0.00"  // 钱包收益
)
