package com.example.paopao.features.group

/**
 * 话题条目：
 * - title  话题标题
 * - meta   副标题
 * - pinkStyle 是否使用粉色样式（默认 true）
 */
data class GroupProfileTopic(
    val title: String,
    val meta: String,
    val pinkStyle: Boolean = true,
)
