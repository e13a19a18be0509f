/*
 * Puts pinned entries before unpinned ones; swapping the arguments makes true sort first.
 */
package com.example.paopao.features.home.conversation.v2

/** 第一排序：置顶优先（先置顶，后非置顶） */
class PinnedDescendingComparator : Comparator<ListEntry> {
    override fun compare(a: ListEntry, b: ListEntry): Int {
        return compareValues(b.isPinned, a.isPinned)
    }
}
