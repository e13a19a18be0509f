/*
 * Wraps one conversation so that a no-argument callback can delete it.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * 删除会话入口收口：从菜单项转发到 screenModel。
 */
internal class DeleteConversationAction(
    private val screenModel: ConversationListScreenModel,
    private val conversation: ConversationItemUI
) : () -> Unit {
    override fun invoke() {
        // Only the conversation ID is passed on; no other field of the captured item is used.
        screenModel.deleteConversation(conversation.conversationID)
    }
}
