/*
 * Orders elements like SendTimeComparatorA, by ascending sendTime, after casting both to
 * MessageItemUI.
 */
package com.example.paopao.features.chat

import kotlin.comparisons.compareValues

class SendTimeComparatorB<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as MessageItemUI).sendTime, (second as MessageItemUI).sendTime)
    }
}
