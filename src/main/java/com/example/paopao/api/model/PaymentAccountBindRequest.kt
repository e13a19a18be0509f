/*
 * Holds the payment account bind request body; multi-word fields map to snake_case JSON keys
 * through SerialName.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so decoding succeeds when any key is absent.
 */
@Serializable
data class PaymentAccountBindRequest(
    val type: String = "",
    @SerialName("real_name")
    val realName: String = "",
    @SerialName("account_no")
    val accountNo: String = "",
    @SerialName("bank_name")
    val bankName: String = "",
    @SerialName("bank_code")
    val bankCode: String = "",
    @SerialName("branch_name")
    val branchName: String = ""
)
