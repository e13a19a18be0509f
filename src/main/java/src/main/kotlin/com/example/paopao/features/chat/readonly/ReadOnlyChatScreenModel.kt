package com.example.paopao.features.chat.readonly

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.MessagePictureInfo
import com.example.paopao.features.chat.MessageVideoInfo
import com.example.paopao.features.chat.MessageVoiceInfo
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.notification.BusinessNotificationPayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.parseAtTextInfo

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Maps an SDK message to UI state; the isGroup argument is passed through unchanged.
 */
internal fun OpenIMMessageInfo.toUI(selfID: String?, isGroup: Boolean): MessageItemUI {
    val isFromSelf = sendID == selfID
    val content = OpenIMMessageParser.extractText(this)
    // Sender extras from ex are read only for messages from others; own messages get "", false and
    // 0.
    val senderBubbleId = if (!isFromSelf) parseBubbleIdFromEx(this.ex) else ""
    val senderIsVip = if (!isFromSelf) parseIsVipFromEx(this.ex) else false
    val senderVipLevel = if (!isFromSelf) parseVipLevelFromEx(this.ex) else 0L
    val senderIsPretty = if (!isFromSelf) parseIsPrettyNumberFromEx(this.ex) else false
    // System payload is decoded only for types 1002 and 1000, business payload only for 2001;
    // other types leave both null.
    val systemPayload = if (contentType == 1002 || contentType == 1000) SystemBroadcastPayload.decode(this.content) else null
    val bizPayload = if (contentType == 2001) BusinessNotificationPayload.decode(this.notificationElem?.detail, sendID, sendTime) else null
    // Location falls back to the content string when the location element yields null. isAtSelf is
    // false when no at-info parses.
    return MessageItemUI(
        clientMsgID = clientMsgID,
        serverMsgID = serverMsgID,
        contentType = contentType,
        isFromSelf = isFromSelf,
        content = content,
        senderName = senderNickname,
        senderAvatarUrl = senderFaceUrl,
        senderUserId = sendID,
        senderBubbleId = senderBubbleId,
        senderIsVip = senderIsVip,
        senderVipLevel = senderVipLevel,
        senderIsPrettyNumber = senderIsPretty,
        sendTime = sendTime,
        status = status,
        isRead = isRead,
        isGroup = isGroup,
        systemPayload = systemPayload,
        businessPayload = bizPayload,
        pictureInfo = if (contentType == 102) com.example.paopao.features.chat.MessagePictureInfo.fromJsonElement(pictureElem) else null,
        voiceInfo = if (contentType == 103) com.example.paopao.features.chat.MessageVoiceInfo.fromJsonElement(soundElem) else null,
        videoInfo = if (contentType == 104) com.example.paopao.features.chat.MessageVideoInfo.fromJsonElement(videoElem) else null,
        quotePayload = if (contentType == 202) com.example.paopao.features.chat.quote.QuoteMessagePayload.decode(this.customElem?.data) else null,
        contactCardPayload = if (contentType == 207) com.example.paopao.features.chat.contactcard.ContactCardPayload.decode(this.customElem?.data) else null,
        locationPayload = if (contentType == 109) com.example.paopao.features.chat.location.LocationPayload.fromJsonElement(this.locationElem) ?: com.example.paopao.features.chat.location.LocationPayload.fromContentString(this.content) else null,
        atUsers = parseAtTextInfo(this.atTextElem)?.atUserList ?: emptyList(),
        atNicknames = OpenIMMessageParser.extractAtNicknames(this.atTextElem),
        isAtSelf = parseAtTextInfo(this.atTextElem)?.isAtSelf == true,
    )
}

/**
 * Blank, malformed or non-object ex, a missing key, or an array or object value all yield the
 * default.
 */
private fun parseBubbleIdFromEx(ex: String): String {
    if (ex.isBlank()) return ""
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        // A JSON null value gives the text "null", not "".
        root["bubbleId"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) { "" }
}

private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        // A quoted "true" also counts as true.
        root["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0L
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        // Only whole numbers parse; 3.5 or "abc" give 0.
        root["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0L
    } catch (_: Exception) { 0L }
}

private fun parseIsPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        root["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}
