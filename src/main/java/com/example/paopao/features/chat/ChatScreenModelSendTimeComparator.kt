/*
 * Orders message pairs by the message's send time, earliest first, and ignores the pair's second
 * value.
 */
package com.example.paopao.features.chat

private class ChatScreenModelSendTimeComparator<T> internal constructor() : Comparator<Pair<com.example.paopao.openim.OpenIMMessageInfo,
        Any?>> {

    override fun compare(left: Pair<com.example.paopao.openim.OpenIMMessageInfo, Any?>, right: Pair<com.example.paopao.openim.OpenIMMessageInfo, Any?>): Int {
        // Equal send times return 0, so a stable sort keeps such pairs in their input order.
        return compareValues(left.first.sendTime, right.first.sendTime)
    }
}
