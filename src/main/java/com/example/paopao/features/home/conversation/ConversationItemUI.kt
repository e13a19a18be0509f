/*
 * Holds one conversation row's display data: ids, name, avatar, unread count, pin state,
 * last-message preview with preformatted time, draft, and VIP and pretty-number flags that default
 * to false or zero.
 */
package com.example.paopao.features.home.conversation

/**
 * As a data class, equality and copy cover every constructor field, so two rows are equal only
 * when all of them match.
 */
data class ConversationItemUI(
    val conversationID: String,
    val conversationType: Int,
    val userID: String,
    val groupID: String,
    val showName: String,
    val faceURL: String,
    val unreadCount: Long,
    val isPinned: Boolean,
    val recvMsgOpt: Int,
    val formattedTime: String,
    val lastMessage: String,
    val latestMsgSendTime: Long,
    val draftText: String,
    val groupAtType: Int,
    val ownerIsVip: Boolean = false,
    val peerIsVip: Boolean = false,
    val peerVipLevel: Long = 0L,
    val peerPrettyNumber: Boolean = false,
    val ownerPrettyNumber: Boolean = false
)
