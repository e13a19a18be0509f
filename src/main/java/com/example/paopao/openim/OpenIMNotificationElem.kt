package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * 通知元素（仅包含 detail 字符串）
 */
@Serializable
data class OpenIMNotificationElem(
    val detail: String = ""
)
