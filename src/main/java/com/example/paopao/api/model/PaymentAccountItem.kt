package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 已绑定的收款账户，字段与 [PaymentAccountBindRequest] 相同，另有账户 [id] */
@Serializable
data class PaymentAccountItem(
    val id: Long = 0L,
    val type: String = "",
    @SerialName("real_name") val realName: String = "",
    @SerialName("account_no") val accountNo: String = "",
    @SerialName("bank_name") val bankName: String = "",
    @SerialName("bank_code") val bankCode: String = "",
    @SerialName("branch_name") val branchName: String = "",
)
