/*
 * Maps message type strings to enum constants, with UNKNOWN as the fallback.
 */
package com.example.paopao.api.model

/**
 * 消息类型枚举
 */
enum class MsgType(val value: String) {
    TEXT("text"),
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video"),
    FILE("file"),
    LOCATION("location"),
    CARD("card"),
    RED_PACKET("red_packet"),
    TRANSFER("transfer"),
    SYSTEM("system"),
    CUSTOM("custom"),
    QUOTE("quote"),
    REVOKE("revoke"),
    UNKNOWN("unknown");

    companion object {
        fun fromValue(value: String?): MsgType {
            // The match is exact and case-sensitive, so null or "Text" returns UNKNOWN.
            return entries.find { it.value == value } ?: UNKNOWN
        }
    }
}
