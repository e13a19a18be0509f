package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let either field be left out of the input.
 */
@Serializable
data class AuthModel01(
    val code: String = "",
    val verifyCode: String = ""
)
