/*
 * Sets the peer's pinned flag to "Y" or "N" in the local database only, by rewriting its friend
 * row.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager

fun syncPin(screen: ChatDetailScreen, pin: Boolean) {
    try {
        val dbMngr = ChatDatabaseManager.getInstance()
        // Peers that are not friends are skipped, and errors are swallowed.
        val friend = dbMngr.getAllFriends(AccountManager.currentServerUserId).find { it.userId == screen.peerUserID }
        if (friend != null) dbMngr.insertFriend(friend.copy(pinned = if (pin) "Y" else "N"))
    } catch (_: Exception) { }
}
