/*
 * Parses stored session types. A null or unknown string, such as "channel", falls back to SINGLE.
 */
package com.example.paopao.api.model

/** 消息会话类型 */
enum class ChatTalk(val value: String) {
    SINGLE("single"),
    GROUP("group"),
    SYSTEM("system");

    companion object {
        fun fromValue(value: String?): ChatTalk =
            entries.firstOrNull { it.value == value } ?: SINGLE
    }
}
