package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.NumberMallItem

// Orders groups by the sort value of their first item; empty groups go last.
private class GroupSortComparator<T> : Comparator<T?> {
    /**
     * Both arguments must be non-null map entries holding item lists, or the cast throws. Two
     * empty groups compare equal.
     */
    override fun compare(a: T?, b: T?): Int {
        @Suppress("UNCHECKED_CAST")
        val entryA = a as kotlin.collections.Map.Entry<String?, List<NumberMallItem>>
        @Suppress("UNCHECKED_CAST")
        val entryB = b as kotlin.collections.Map.Entry<String?, List<NumberMallItem>>
        val sortA = entryA.value.firstOrNull()?.sort ?: Int.MAX_VALUE
        val sortB = entryB.value.firstOrNull()?.sort ?: Int.MAX_VALUE
        return compareValues(sortA, sortB)
    }
}
