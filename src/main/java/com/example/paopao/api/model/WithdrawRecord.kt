package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 提现记录
 */
@Serializable
data class WithdrawRecord(
    val id: Long = 0,
    @SerialName("user_id") val userId: Long = 0,
    val amount: Double = 0.0,
    @SerialName("service_fee") val serviceFee: Long = 0,
    @SerialName("net_amount") val netAmount: Long = 0,
    @SerialName("account_type") val accountType: String = "",
    @SerialName("account_no") val accountNo: String = "",
    @SerialName("real_name") val realName: String = "",
    val status: Int = 0,
    @SerialName("transfer_no") val transferNo: String = "",
    @SerialName("transfer_status") val transferStatus: String = "",
    @SerialName("channel_order_no") val channelOrderNo: String = "",
    @SerialName("pay_fund_order_no") val payFundOrderNo: String = "",
    @SerialName("fail_reason") val failReason: String = "",
    val remark: String = "",
    @SerialName("create_time") val createTime: String = "",
    @SerialName("update_time") val updateTime: String = ""
)
