package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * 全局消息搜索结果数据类
 */
@Serializable
data class SearchGlobalMessagesResult(
    val totalCount: Int = 0,
    val items: List<SearchResultItemData> = emptyList()
)
