/*
 * Orders number-mall items by ascending sort value; any non-item argument, including null, makes
 * the cast throw.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.NumberMallItem

private class ItemSortComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        @Suppress("UNCHECKED_CAST")
        val itemA = a as NumberMallItem
        @Suppress("UNCHECKED_CAST")
        val itemB = b as NumberMallItem
        return compareValues(itemA.sort, itemB.sort)
    }
}
