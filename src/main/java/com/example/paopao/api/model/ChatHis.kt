/*
 * Holds one chat history message and converts it to and from two other forms: a flat map for
 * database rows, and a ChatMsg. toDbMap turns the JSON fields and the creation time into strings,
 * and fromDbMap parses them back, using defaults for missing or malformed entries. Because self
 * and pushData are never written to the map, a round trip resets them to false and null.
 */
package com.example.paopao.api.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Only msgId, chatId and current lack defaults, so a partial row still builds with empty, zero or
 * unknown values.
 */
data class ChatHis(
    val msgId: String,
    val chatId: String,
    val current: String,
    val syncId: String? = null,
    val portrait: String = "",
    val nickname: String = "",
    val source: JsonElement? = null,
    val msgType: MsgType = MsgType.UNKNOWN,
    val content: JsonElement = JsonNull,
    val chatTalk: ChatTalk = ChatTalk.SINGLE,
    val createTime: Long = 0L,
    val status: String = "",
    val badger: String = "",
    val requestId: String = "",
    val readStatus: String = "unread",
    val readTime: String = "",
    val readUserIds: String = "",
    val self: Boolean = false,
    val pushData: JsonElement? = null
) {
    /**
     * Values are strings or null. A msgType string inside pushData takes priority over the enum's
     * value, so a type that MsgType does not model still reaches the row.
     */
    fun toDbMap(): Map<String, Any?> = mapOf(
        "msgId" to msgId,
        "syncId" to syncId,
        "chatId" to chatId,
        "current" to current,
        "portrait" to portrait,
        "nickname" to nickname,
        "source" to source?.toString(),
        "msgType" to (pushData?.jsonObject?.get("msgType")?.jsonPrimitive?.content ?: msgType.value),
        "content" to content.toString(),
        "chatTalk" to chatTalk.value,
        "createTime" to createTime.toString(),
        "status" to status,
        "badger" to badger,
        "requestId" to requestId,
        "readStatus" to readStatus,
        "readTime" to readTime,
        "readUserIds" to readUserIds
    )

    /**
     * The caller supplies groupId because ChatHis holds none; current, status and the
     * read-tracking fields are not passed on.
     */
    fun toChatMsg(groupId: String? = null): ChatMsg = ChatMsg(
        chatId = chatId,
        nickname = nickname,
        portrait = portrait,
        msgId = msgId,
        msgType = msgType,
        content = content,
        chatTalk = chatTalk,
        createTime = createTime,
        source = source,
        groupId = groupId,
        self = self,
        pushData = pushData
    )

    companion object {
        // Missing keys get defaults and parse failures are swallowed. Absent content parses as
        // "{}" into an empty object, unparsable content becomes JsonNull, and a createTime like
        // "abc" becomes 0.
        fun fromDbMap(map: Map<String, String>): ChatHis = ChatHis(
            msgId = map["msgId"] ?: "",
            chatId = map["chatId"] ?: "",
            current = map["current"] ?: "",
            syncId = map["syncId"],
            portrait = map["portrait"] ?: "",
            nickname = (map["nickname"]?.sanitize() ?: ""),
            source = map["source"]?.takeIf { it.isNotEmpty() }?.let { 
                // Malformed source text yields null instead of throwing, the same result as an
                // empty string.
                runCatching { Json.parseToJsonElement(it) }.getOrNull() 
            },
            msgType = MsgType.fromValue(map["msgType"]),
            content = runCatching { Json.parseToJsonElement(map["content"] ?: "{}") }.getOrDefault(JsonNull),
            chatTalk = ChatTalk.fromValue(map["chatTalk"]),
            createTime = map["createTime"]?.toLongOrNull() ?: 0L,
            status = map["status"] ?: "",
            badger = map["badger"] ?: "",
            requestId = map["requestId"] ?: "",
            readStatus = map["readStatus"] ?: "unread",
            readTime = map["readTime"] ?: "",
            readUserIds = map["readUserIds"] ?: ""
        )
    }
}
