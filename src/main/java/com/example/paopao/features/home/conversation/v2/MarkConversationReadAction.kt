/*
 * Holds one conversation and, when invoked, asks the screen model to mark it read by ID. No other
 * field of the item is used.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * markAsRead 入口收口：列表项触发“标记已读”。
 */
private class MarkConversationReadAction(
    private val screenModel: ConversationListScreenModel,
    private val conversation: ConversationItemUI
) : () -> Unit {
    override fun invoke() {
        screenModel.markAsRead(conversation.conversationID)
    }
}
