/*
 * Puts conversations and friends behind a common id, showName and faceURL, each read through from
 * the wrapped item on access. A Conversation's id is its conversationID and a Friend's id is a
 * userID, so selection code also compares the subclass.
 */
package com.example.paopao.features.forward

import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.home.conversation.ConversationItemUI

/** 转发目标，区分会话和好友 */
sealed class ForwardTarget {
    abstract val id: String
    abstract val showName: String
    abstract val faceURL: String

    data class Conversation(val conv: ConversationItemUI) : ForwardTarget() {
        override val id: String get() = conv.conversationID
        override val showName: String get() = conv.showName
        override val faceURL: String get() = conv.faceURL
    }

    data class Friend(val contact: ContactItemUI) : ForwardTarget() {
        override val id: String get() = contact.userID
        override val showName: String get() = contact.showName
        override val faceURL: String get() = contact.faceURL
    }
}
