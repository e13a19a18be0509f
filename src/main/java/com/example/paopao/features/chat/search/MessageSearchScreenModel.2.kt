package com.example.paopao.features.chat.search

import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.MessagePictureInfo
import com.example.paopao.features.chat.MessageVideoInfo
import com.example.paopao.features.chat.MessageVoiceInfo
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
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
 * Sender decorations come from ex only for messages sent by others; own messages get an empty
 * bubble, non-VIP, level 0 and no pretty number. Media and payload fields are filled only for
 * their matching contentType and stay null otherwise.
 */
internal fun OpenIMMessageInfo.toUI(selfID: String, isGroup: Boolean): MessageItemUI {
    val isSelf = sendID == selfID
    val content = OpenIMMessageParser.extractText(this)
    return MessageItemUI(
        clientMsgID = clientMsgID,
        serverMsgID = serverMsgID,
        contentType = contentType,
        isSelf = isSelf,
        content = content,
        nickname = senderNickname,
        avatarUrl = senderFaceUrl,
        senderID = sendID,
        bubbleId = if (!isSelf) parseBubbleIdFromEx(ex) else "",
        isVip = if (!isSelf) parseIsVipFromEx(ex) else false,
        vipLevel = if (!isSelf) parseVipLevelFromEx(ex) else 0,
        isPrettyNumber = if (!isSelf) parseIsPrettyNumberFromEx(ex) else false,
        timestamp = sendTime,
        sendStatus = status,
        isRead = isRead,
        isGroupMessage = isGroup,
        pictureInfo = if (contentType == 102) MessagePictureInfo.fromJsonElement(pictureElem) else null,
        voiceInfo = if (contentType == 103) MessageVoiceInfo.fromJsonElement(soundElem) else null,
        videoInfo = if (contentType == 104) MessageVideoInfo.fromJsonElement(videoElem) else null,
        quoteInfo = if (contentType == 202) QuoteMessagePayload.decode(customElem?.data) else null,
        // Broadcast payloads are decoded from the raw message content, not the extracted text
        systemBroadcast = if (contentType == 1002 || contentType == 1000) SystemBroadcastPayload.decode(this.content) else null,
        contactCardInfo = if (contentType == 207) ContactCardPayload.decode(customElem?.data) else null,
        atGroupIds = parseAtTextInfo(atTextElem)?.atUserList.orEmpty(),
        atNicknames = OpenIMMessageParser.extractAtNicknames(atTextElem),
        atMe = parseAtTextInfo(atTextElem)?.isAtSelf == true,
    )
}

/**
 * Every failure yields "": blank input, malformed JSON, a non-object root or a non-primitive
 * bubbleId all fall through to the default.
 */
private fun parseBubbleIdFromEx(ex: String): String {
    if (ex.isBlank()) return ""
    return try {
        Json.parseToJsonElement(ex).jsonObject["bubbleId"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) { "" }
}

private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * A vipLevel that is not an integer, such as 3.5 or "high", yields 0, as does a missing key.
 */
private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0
    return try {
        Json.parseToJsonElement(ex).jsonObject["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0
    } catch (_: Exception) { 0 }
}

/**
 * Same fallback rules as the other ex parsers: blank, unparsable or wrongly typed input gives
 * false.
 */
private fun parseIsPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (e: Exception) { false }
}
