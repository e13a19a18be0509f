/*
 * Protocol strings for the recharge types, grouped in ALL for membership checks.
 */
package com.example.paopao.features.webview.jsbridge

/** 充值类型的协议常量集中处。 */
object RechargeType {
    const val COIN = "coin"
    const val BALANCE = "balance"

    val ALL: Set<String> = setOf(COIN, BALANCE)
}
