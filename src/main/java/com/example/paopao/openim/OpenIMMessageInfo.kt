/*
 * Defines the serializable message model, plus a helper that turns its raw at-text element into
 * AtTextInfo. Every model field has a default, so JSON that lacks a key still decodes. The media,
 * at-text, merge and location elements stay untyped JsonElements and are decoded only when needed;
 * for example, atTextElem goes through parseAtTextInfo.
 */
package com.example.paopao.openim

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Tolerant decoder for at-text payloads: it skips extra keys, accepts non-strict JSON, and turns
 * nulls or unknown enum values into property defaults instead of throwing.
 */
private val atTextJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

fun parseAtTextInfo(element: JsonElement?): AtTextInfo? {
    if (element == null) return null
    return try {
        atTextJson.decodeFromJsonElement(AtTextInfo.serializer(), element)
    } catch (e: Throwable) {
        // Any decode failure, such as a JSON null or the wrong shape, yields null, the same result
        // as a missing element.
        null
    }
}

@Serializable
data class OpenIMMessageInfo(
    // 本地和服务器消息 ID
    val clientMsgID: String = "",
    val serverMsgID: String = "",

    // 时间戳
    val createTime: Long = 0,          // 创建时间
    val sendTime: Long = 0,            // 发送时间

    // 会话信息
    val sessionType: Int = 0,
    val sendID: String = "",           // 发送者 ID
    val recvID: String = "",           // 接收者 ID
    val msgFrom: Int = 0,
    val contentType: Int = 0,
    val senderPlatformID: Int = 0,

    // 用户信息
    val senderNickname: String = "",
    val senderFaceUrl: String = "",
    val groupID: String = "",          // 群聊 ID

    // 内容字段
    val content: String = "",          // 消息内容
    val seq: Long = 0,
    val isRead: Boolean = false,
    val hasReadTime: Long = 0,
    val status: Int = 0,
    val isReact: Boolean = false,
    val isExternalExtensions: Boolean = false,

    // 离线推送
    val offlinePush: JsonElement? = null, // 离线推送对象

    // 附加信息
    val attachedInfo: String = "",
    val ex: String = "",

    // 内容元素（文本、图片、文件等，可为空）
    val textElem: OpenIMTextElem? = null,
    val customElem: OpenIMCustomElem? = null,
    val notificationElem: OpenIMNotificationElem? = null,
    val pictureElem: JsonElement? = null,
    val soundElem: JsonElement? = null,
    val videoElem: JsonElement? = null,
    val fileElem: JsonElement? = null,
    val atTextElem: JsonElement? = null,
    val faceElem: JsonElement? = null,
    val localEx: String = "",          // 本地扩展字段
    val mergeElem: JsonElement? = null,
    val locationElem: JsonElement? = null
)
