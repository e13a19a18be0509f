/*
 * Sorts selected messages by ascending sendTime, so the earliest comes first.
 */
package com.example.paopao.features.chat

private class SelectedMessagesSendTimeComparator : Comparator<MessageItemUI> {
    override fun compare(p0: MessageItemUI, p1: MessageItemUI): Int = compareValues(p0.sendTime, p1.sendTime)
}
