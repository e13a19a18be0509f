/*
 * Orders MessageItemUI values by ascending sendTime, so earlier messages sort first.
 */
package com.example.paopao.features.chat

private class CheckBlackTipSendTimeComparator : Comparator<MessageItemUI> {
    override fun compare(p0: MessageItemUI, p1: MessageItemUI): Int = compareValues(p0.sendTime, p1.sendTime)
}
