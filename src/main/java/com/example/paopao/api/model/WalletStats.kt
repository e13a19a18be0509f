package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 钱包明细统计：日期范围内的充值与提现合计（元） */
@Serializable
data class WalletStats(
    @SerialName("recharge_total_yuan") val rechargeTotalYuan: Double = 0.0,
    @SerialName("withdraw_total_yuan") val withdrawTotalYuan: Double = 0.0,
)
