/*
 * Declares the callbacks an implementer receives for conversation updates, newly created
 * conversations, server sync progress and changes to the total unread count.
 */
package com.example.paopao.openim

/**
 * Listener interface for conversation-level events.
 */
interface OpenIMConversationListener {
    fun onConversationChanged(conversations: List<OpenIMConversationInfo>)
    fun onNewConversation(conversations: List<OpenIMConversationInfo>)
    fun onSyncServerFinish()
    fun onSyncServerStart()
    /**
     * Unlike the connection listener's failure callback, this one carries no error code or
     * message.
     */
    fun onSyncServerFailed()
    fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int)
}
