/*
 * Sorts recent-forward records newest first, because swapping the arguments makes a later
 * forwardTime compare as smaller.
 */
package com.example.paopao.features.forward

private class RecentForwardTimeComparator : Comparator<RecentForwardItem> {
    override fun compare(a: RecentForwardItem, b: RecentForwardItem): Int {
        return compareValues(b.forwardTime, a.forwardTime)
    }
}
