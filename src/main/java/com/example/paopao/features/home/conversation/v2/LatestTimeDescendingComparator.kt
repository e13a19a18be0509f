/*
 * Chains after another comparator and breaks its ties by latestTime, newest first.
 */
package com.example.paopao.features.home.conversation.v2

/** 第二排序：latestTime 降序 */
class LatestTimeDescendingComparator(
    private val previous: Comparator<ListEntry>
) : Comparator<ListEntry> {
    override fun compare(a: ListEntry, b: ListEntry): Int {
        val pinnedCmp = previous.compare(a, b)
        if (pinnedCmp != 0) return pinnedCmp
        // Arguments are swapped to sort in descending order: with times 200 and 100, 200 comes
        // first.
        return compareValues(b.latestTime, a.latestTime)
    }
}
