package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * Cap Insets（用于九宫格拉伸）
 */
@Serializable
data class BubbleCapInsets(
    val top: Int,
    val left: Int,
    val bottom: Int,
    val right: Int
)
