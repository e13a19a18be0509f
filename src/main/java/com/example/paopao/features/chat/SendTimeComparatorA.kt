/*
 * Casts both elements to MessageItemUI and compares their sendTime, so any other element type
 * throws ClassCastException.
 */
package com.example.paopao.features.chat

import kotlin.comparisons.compareValues

/**
 * 按消息发送时间 sendTime 升序排列（老→新）。
 */
class SendTimeComparatorA<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as MessageItemUI).sendTime, (second as MessageItemUI).sendTime)
    }
}
