/*
 * Turns a grid index into a key by calling the supplied function with the index and its member.
 */
package com.example.paopao.features.rtc

/**
 * LazyVerticalGrid key 生成器。
 */
internal class GroupMemberGridKey(
    private val key: (Int, GroupCallMemberUI) -> Any,
    private val items: List<GroupCallMemberUI>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
