/*
 * Distinguishes one-to-one chats from group chats.
 */
package com.example.paopao.features.chat

/** 会话类型：单聊 / 群聊。 */
enum class ChatType {
    PERSONAL,
    GROUP,
}
