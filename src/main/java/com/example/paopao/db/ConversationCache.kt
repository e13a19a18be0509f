/*
 * Immutable row value holding one conversation's cached fields; data class equality compares all
 * eight fields.
 */
package com.example.paopao.db

data class ConversationCache(
    val conversation_id: String,
    val show_name: String,
    val face_url: String,
    val latest_msg: String,
    val latest_msg_time: Long,
    val unread_count: Long,
    val is_pinned: Long,
    val sync_time: Long
)
