package com.example.paopao.db

/**
 * One chat_config row; every column may be null.
 */
data class Chat_config(
    val audio: String?,
    val notice: String?,
    val personalizedPush: String?
)
