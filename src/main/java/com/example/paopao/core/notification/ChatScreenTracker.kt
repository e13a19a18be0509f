/*
 * Holds at most one conversation ID: enter replaces any earlier one, leave clears it, and
 * isViewing compares against it, so it returns false whenever nothing is entered.
 */
package com.example.paopao.core.notification

/**
 * 追踪当前是否正在查看某个会话。
 *
 * 进入会话时调 [enter]，离开时调 [leave]。
 * MessageNotificationManager 在收到新消息时查询此状态，避免在用户正在查看
 * 的会话里重复播放提示音。
 *
 * 字段以 volatile 保证跨线程可见。
 */
object ChatScreenTracker {
    @Volatile
    private var _currentConversationID: String? = null

    fun enter(conversationID: String) {
        _currentConversationID = conversationID
    }

    fun leave() {
        _currentConversationID = null
    }

    fun isViewing(conversationID: String): Boolean =
        _currentConversationID == conversationID
}
