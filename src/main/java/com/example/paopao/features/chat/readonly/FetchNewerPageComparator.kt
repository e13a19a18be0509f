/*
 * Orders message UI items by ascending sendTime, so a sort using it puts the oldest message first.
 */
package com.example.paopao.features.chat.readonly

import com.example.paopao.features.chat.MessageItemUI

import kotlin.comparisons.compareValues

private class FetchNewerPageComparator : Comparator<MessageItemUI> {
        override fun compare(o: MessageItemUI, o1: MessageItemUI): Int =
            compareValues(o.sendTime, o1.sendTime)
    }
