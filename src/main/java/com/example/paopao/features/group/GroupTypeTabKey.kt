/*
 * Converts a per-group-type key function into the index-based key a lazy grid needs.
 */
package com.example.paopao.features.group

private class GroupTypeTabKey(
    private val key: (GroupTypeItem) -> Any,
    private val items: List<GroupTypeItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
