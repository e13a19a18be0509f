package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 聊天气泡背景 API 响应
 */
@Serializable
data class ChatBubblesResponse(
    val version: String = "",
    val isLatest: Boolean = false,
    val backgrounds: Map<String, BubbleBackgroundPackage> = emptyMap()
)
