/*
 * Converts chat messages between the in-memory model, whose content, source and pushData hold
 * dynamic JSON, and a flat map used for database rows. toDbMap turns content and source into JSON
 * text and createTime into a decimal string, and fromDbMap parses them back. top, disturb, self
 * and pushData are never written as keys, so a read-back message has them at their defaults,
 * except self, which is recomputed from the current user id.
 */
package com.example.paopao.api.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 聊天消息
 * source / content / pushData 是动态 JSON，用 JsonElement 承载。
 */
data class ChatMsg(
    val chatId: String,
    val nickname: String,
    val portrait: String,
    val msgId: String,
    val msgType: MsgType,
    val content: JsonElement,
    val chatTalk: ChatTalk,
    val createTime: Long,
    val source: JsonElement? = null,
    val groupId: String? = null,
    val top: Boolean = false,
    val disturb: Boolean = false,
    /** 是否自己发送的消息 */
    val self: Boolean = false,
    /** 推送的原始 JSON */
    val pushData: JsonElement? = null,
) {
    fun toDbMap(): Map<String, Any?> {
        // Prefer the message type carried in pushData.msgType, falling back to msgType.
        val dbMsgType = pushData?.jsonObject?.get("msgType")?.jsonPrimitive?.content ?: msgType.value
        // A content of {"a":1} is stored as the text {"a":1}, and a createTime of 1700 as "1700".
        // A null source or groupId is kept as a null value.
        return mapOf(
            "chatId" to chatId,
            "nickname" to nickname,
            "portrait" to portrait,
            "msgId" to msgId,
            "msgType" to dbMsgType,
            "content" to content.toString(),
            "chatTalk" to chatTalk.value,
            "createTime" to createTime.toString(),
            "source" to source?.toString(),
            "groupId" to groupId,
        )
    }

    companion object {
        /**
         * A missing key becomes an empty string. A missing or non-numeric createTime becomes 0,
         * and content that can't be parsed becomes JsonNull. With the default empty currentUserId,
         * self is always false.
         */
        fun fromDbMap(
            map: Map<String, String>,
            currentUserId: String = "",
        ): ChatMsg = ChatMsg(
            chatId = map["chatId"].orEmpty(),
            nickname = map["nickname"]?.sanitize().orEmpty(),
            portrait = map["portrait"].orEmpty(),
            msgId = map["msgId"].orEmpty(),
            msgType = MsgType.fromValue(map["msgType"]),
            content = runCatching { Json.parseToJsonElement(map["content"] ?: "{}") }.getOrElse { JsonNull },
            chatTalk = ChatTalk.fromValue(map["chatTalk"]),
            createTime = map["createTime"]?.toLongOrNull() ?: 0L,
            source = map["source"]?.takeIf { it.isNotEmpty() }
                ?.let { runCatching { Json.parseToJsonElement(it) }.getOrNull() },
            groupId = map["groupId"],
            self = currentUserId.isNotEmpty() && currentUserId == map["chatId"],
        )
    }
}
