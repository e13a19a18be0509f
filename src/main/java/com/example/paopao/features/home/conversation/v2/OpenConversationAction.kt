/*
 * Handles a tap on a conversation card. It may log the tap, then marks the conversation read
 * through the screen model, then pushes a chat screen onto the given navigator. The chat screen is
 * built from the captured item's IDs, display fields and draft text.
 */
package com.example.paopao.features.home.conversation.v2

import cafe.adriel.voyager.navigator.Navigator

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.ChatScreen
import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * 打开会话入口（点击会话卡片）。
 * 先 markAsRead，再进入 ChatScreen。
 */
internal class OpenConversationAction(
    private val screenModel: ConversationListScreenModel,
    private val conversation: ConversationItemUI,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        // Logging happens only when the debug flag is set, and before any state change.
        if (AppConfig.App.debug) {
            AppLogger.d(
                "ConvListV2",
                "[click] conversationID=${conversation.conversationID} " +
                    "type=${conversation.conversationType} showName=${conversation.showName}"
            )
        }

        // The read request is made before the push, so it is issued even though the list is about
        // to be covered by the chat screen.
        screenModel.markAsRead(conversation.conversationID)
        // Both the user and group IDs are forwarded unchanged, along with draftText.
        navigator.push(
            ChatScreen(
                conversationId = conversation.conversationID,
                peerUserId = conversation.userID,
                groupId = conversation.groupID,
                showName = conversation.showName,
                faceURL = conversation.faceURL,
                conversationType = conversation.conversationType,
                draftText = conversation.draftText
            )
        )
    }
}
