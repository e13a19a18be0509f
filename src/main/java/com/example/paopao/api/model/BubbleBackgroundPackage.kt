package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 气泡背景包
 */
@Serializable
data class BubbleBackgroundPackage(
    val id: String,
    val name: String,
    val thumbnailUrl: String,
    val vipLevel: Int = 0,
    val tailPosition: String = "right",
    val capInsets: BubbleCapInsets,
    val images: BubbleNineImages
)
