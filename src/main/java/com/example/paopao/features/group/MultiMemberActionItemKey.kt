/*
 * Maps a list index to the key function's result for the member at that index.
 */
package com.example.paopao.features.group

class MultiMemberActionItemKey(
    private val key: (item: GroupMemberItemUI) -> Any,
    private val items: List<GroupMemberItemUI>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
