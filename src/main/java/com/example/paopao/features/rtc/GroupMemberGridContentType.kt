package com.example.paopao.features.rtc

/**
 * LazyVerticalGrid contentType 生成器。返回 null 让 Compose 把所有 item 视为 same type。
 */
internal class GroupMemberGridContentType(
    private val items: List<GroupCallMemberUI>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // 读取对应元素但不使用，内容类型统一为 null
        items[index]
        // Every index gets the same null, so add and member cells share one type.
        return null
    }
}
