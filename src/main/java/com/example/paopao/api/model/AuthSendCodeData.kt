/*
 * Carries two string fields decoded by kotlinx.serialization; a missing key decodes as an empty
 * string.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthSendCodeData(
    val code: String = "",
    val verifyCode: String = ""
)
