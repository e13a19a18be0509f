/*
 * Because false orders before true, comparing right against left reverses that order and puts
 * isPinned items ahead in a sort.
 */
package com.example.paopao.features.home.conversation

import java.util.Comparator

/** 置顶状态优先：isPinned=true 在前。 */
internal class HandleConversationChangedPinnedComparator : Comparator<ConversationItemUI> {
    override fun compare(left: ConversationItemUI, right: ConversationItemUI): Int = compareValues(right.isPinned, left.isPinned)
}
