/*
 * Orders conversations by the supplied comparator and breaks ties by latestMsgSendTime, newest
 * first; for tied items sent at 200 and 100, the one at 200 comes first.
 */
package com.example.paopao.features.home.conversation

import java.util.Comparator

internal class ApplyLocalPinLatestComparator(
    private val thenByDescending: Comparator<ConversationItemUI>,
) : Comparator<ConversationItemUI> {
    override fun compare(left: ConversationItemUI, right: ConversationItemUI): Int {
            val c = thenByDescending.compare(left, right)
            if (c != 0) return c
            return compareValues(right.latestMsgSendTime, left.latestMsgSendTime)
        }
}
