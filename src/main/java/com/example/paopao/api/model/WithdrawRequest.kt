/*
 * Holds amount, account details, real name and remark for kotlinx serialization, using snake_case
 * keys for multiword fields.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WithdrawRequest(
    val amount: Long = 0L,
    @SerialName("account_type") val accountType: String = "",
    @SerialName("account_no") val accountNo: String = "",
    @SerialName("real_name") val realName: String = "",
    val remark: String = ""
)
