/*
 * Forwards a pin toggle for one captured conversation to the screen model.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * 置顶切换入口收口：从菜单项转发到 screenModel。
 */
private class TogglePinAction(
    private val screenModel: ConversationListScreenModel,
    private val conversation: ConversationItemUI
) : () -> Unit {
    override fun invoke() {
        // currentIsPinned is read from the item captured at construction, not fetched again when
        // the action is invoked.
        screenModel.togglePin(
            conversationId = conversation.conversationID,
            userID = conversation.userID,
            groupID = conversation.groupID,
            currentIsPinned = conversation.isPinned
        )
    }
}
