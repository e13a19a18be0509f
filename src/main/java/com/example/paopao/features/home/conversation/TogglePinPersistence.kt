/*
 * Saves a conversation's pin state locally. The conversation row is updated first, then the
 * matching friend or group record is rewritten with pinFlag "Y" or "N". Any exception skips the
 * remaining steps and is printed only in debug builds.
 */
package com.example.paopao.features.home.conversation

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager

suspend fun togglePinPersistence(conversationID: String, targetPin: Boolean, userId: String, groupID: String) {
    try {
        val dbManager = ChatDatabaseManager.getInstance()
        dbManager.updatePinStatus(conversationID, targetPin)
        val serverUserId = AccountManager.getCurrentServerUserId()
        // userId takes priority over groupID. If no matching friend or group is found, only the
        // conversation row changes.
        if (userId.isNotBlank()) {
            val friends = dbManager.getAllFriends(serverUserId)
            val f = friends.find { it.userId == userId }
            if (f != null) {
                dbManager.insertFriend(f.copy(pinFlag = if (targetPin) "Y" else "N"))
            }
        } else if (groupID.isNotBlank()) {
            // For example, "sg_42" is looked up as "42", and an ID without the prefix is used
            // unchanged.
            val localGid = groupID.removePrefix("sg_")
            val g = dbManager.getGroupById(localGid, serverUserId)
            if (g != null) {
                dbManager.insertGroup(g.copy(pinFlag = if (targetPin) "Y" else "N"))
            }
        }
    } catch (e: Exception) {
        if (AppConfig.App.debug) {
            println("🟡 [ConvScreenModel] 本地置顶持久化失败: ${e.message}")
        }
    }
}
