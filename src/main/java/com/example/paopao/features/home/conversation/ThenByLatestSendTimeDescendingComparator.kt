/*
 * Adds a second sort key behind base. Only when base returns a tie does it compare
 * latestMsgSendTime with swapped arguments, so newer comes first. For example, a time of 200 sorts
 * before 100.
 */
package com.example.paopao.features.home.conversation

import kotlin.comparisons.compareValues

internal class ThenByLatestSendTimeDescendingComparator(
    private val base: java.util.Comparator<ConversationItemUI>
) : java.util.Comparator<ConversationItemUI> {
    override fun compare(a: ConversationItemUI, b: ConversationItemUI): Int {
        val baseResult = base.compare(a, b)
        if (baseResult != 0) return baseResult
        return compareValues(b.latestMsgSendTime, a.latestMsgSendTime)
    }
}
