/*
 * Swapping the arguments reverses Boolean order, in which false precedes true, so pinned
 * conversations sort ahead of unpinned ones.
 */
package com.example.paopao.features.home.conversation

import java.util.Comparator

/**
 * 置顶会话排在前面（按 isPinned 降序）。
 */
internal class ApplyLocalPinPinnedComparator : Comparator<ConversationItemUI> {
    override fun compare(left: ConversationItemUI, right: ConversationItemUI): Int = compareValues(right.isPinned, left.isPinned)
}
