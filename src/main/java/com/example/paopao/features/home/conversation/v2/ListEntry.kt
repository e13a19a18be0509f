/*
 * Gives the conversation list one sealed row type, so fixed entries and real conversations share a
 * stable key, a pin flag and a sort time. Fixed carries its own display data, while Real reads all
 * three values from a wrapped ConversationItemUI.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.example.paopao.features.home.conversation.ConversationItemUI

sealed class ListEntry {
    abstract val stableKey: String
    abstract val isPinned: Boolean
    abstract val latestTime: Long

    data class Fixed(
        val key: String,
        val icon: ImageVector,
        val iconColor: Color,
        val bgColor: Color,
        val name: String,
        val subtitle: String,
        val unreadCount: Int,
        override val latestTime: Long,
        val kind: FixedKind,
    ) : ListEntry() {
        override val stableKey: String get() = key
        // 固定区永不算置顶
        override val isPinned: Boolean get() = false
    }

    /**
     * Real derives every property from conv on each read, so it always reflects conv's current
     * values.
     */
    data class Real(val conv: ConversationItemUI) : ListEntry() {
        override val stableKey: String get() = conv.conversationID
        override val isPinned: Boolean get() = conv.isPinned
        override val latestTime: Long get() = conv.latestMsgSendTime
    }
}
