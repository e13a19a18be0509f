/*
 * Puts pinned items first by swapping the arguments, so true sorts before false. For example,
 * pinned a against unpinned b returns a negative value.
 */
package com.example.paopao.features.home.conversation

import kotlin.comparisons.compareValues

internal class PinnedDescendingComparator : java.util.Comparator<ConversationItemUI> {
    override fun compare(a: ConversationItemUI, b: ConversationItemUI) =
        compareValues(b.isPinned, a.isPinned)
}
