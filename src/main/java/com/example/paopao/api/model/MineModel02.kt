package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * Both fields default to empty, so either key may be absent when decoding.
 */
@Serializable
data class MineModel02(
    val code: String = "",
    val verifyCode: String = "",
)
