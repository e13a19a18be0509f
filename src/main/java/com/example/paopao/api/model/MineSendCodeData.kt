/*
 * Serializable model with two string fields, code and verifyCode; because both have defaults,
 * either may be absent when decoding.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class MineSendCodeData(
    val code: String = "",
    val verifyCode: String = "",
)
