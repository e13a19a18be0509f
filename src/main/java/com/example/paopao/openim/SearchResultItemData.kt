/*
 * Holds one conversation's ID, display name, face URL, type, message count and messages.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is absent.
 */
@Serializable
data class SearchResultItemData(
    val conversationID: String = "",
    val showName: String = "",
    val faceURL: String = "",
    val conversationType: Int = 0,
    val messageCount: Int = 0,
    val messages: List<OpenIMMessageInfo> = emptyList()
)
