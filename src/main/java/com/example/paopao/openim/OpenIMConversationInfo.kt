/*
 * Holds one conversation's fields as a serializable data class, every field defaulted to an empty
 * or zero value.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * With a default on each property, kotlinx.serialization treats every key as optional, so a
 * missing key decodes to "", 0 or false.
 */
@Serializable
data class OpenIMConversationInfo(
    val conversationID: String = "",
    val conversationType: Int = 0,
    val userID: String = "",
    val groupID: String = "",
    val showName: String = "",
    val faceURL: String = "",
    val recvMsgOpt: Int = 0,
    val unreadCount: Long = 0L,
    val groupAtType: Int = 0,
    val isPinned: Boolean = false,
    val isPrivateChat: Boolean = false,
    val burnDuration: Int = 0,
    val latestMsgSendTime: Long = 0L,
    val draftText: String = "",
    val draftTextTime: Long = 0L,
    val latestMsg: String = "",
    val ex: String = "",
)
