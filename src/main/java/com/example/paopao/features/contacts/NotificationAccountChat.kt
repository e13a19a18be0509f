/*
 * Opens a chat with a notification account by looking up its conversation ID and pushing a chat
 * screen when one is found; otherwise it only logs, and only when the debug flag is on.
 */
package com.example.paopao.features.contacts

import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.api.model.NotificationAccountInfo
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.ChatScreen

/**
 * 打开通知账号的聊天页
 */
internal suspend fun openNotificationAccountChat(account: NotificationAccountInfo, navigator: Navigator) {
    val userID = account.userID

    val conversation = suspendGetOneConversation(userID)
    // An empty conversation ID counts as a failed lookup, so no screen is pushed.
    if (conversation.isNotEmpty()) {
        // Uses the userID as the title when the nickname is blank.
        val displayName = account.nickname.ifBlank { account.userID }
        navigator.push(
            ChatScreen(
                conversationId = conversation,
                peerUserId = userID,
                showName = displayName,
                faceURL = account.faceURL,
                conversationType = 1
            )
        )
    } else {
        if (AppConfig.App.debug) {
            println("\uD83D\uDFE1 [NotificationAccounts] 获取会话失败 userID=${account.userID}")
        }
    }
}
