package com.example.paopao.features.chat

import com.example.paopao.api.MineApi
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.notification.BusinessNotificationPayload
import com.example.paopao.features.notification.GiftNotificationCardPayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.features.reward.RewardPayload
import com.example.paopao.features.transfer.TransferPayload
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.parseAtTextInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.JsonElement

/**
 * OpenIMMessageInfo → MessageItemUI（Compose 聊天页 UI 模型）
 *
 * 必传参数：selfID — 当前用户的 userID，用于判断 isSelf
 * 可选参数：isGroup — 是否群聊
 */
fun com.example.paopao.openim.OpenIMMessageInfo.toUI(
    selfID: String,
    isGroup: Boolean = false,
): MessageItemUI {
    // Own messages take VIP, level and pretty-number data from the local user cache and get an
    // empty bubbleId; other senders' values come from their ex field.
    val isSelf = sendID == selfID
    // A status of 0 is passed on as 2, other values unchanged. When atTextElem gives no result,
    // the at-user list is empty and isAtSelf is false.
    return MessageItemUI(
        clientMsgID = clientMsgID,
        serverMsgID = serverMsgID,
        contentType = contentType,
        isSelf = isSelf,
        text = OpenIMMessageParser.extractText(this, selfID),
        senderName = senderNickname,
        senderFace = senderFaceUrl,
        senderID   = sendID,
        // 他人消息从扩展字段（ex）解析气泡 ID，自己的消息为空
        bubbleId = if (isSelf) ""
                   else parseBubbleIdFromEx(ex),
        // 他人消息从扩展字段（ex）读取 VIP/靓号数据，自己的消息读取本地缓存
        isVip    = if (isSelf) MineApi.getCachedLocalUser()?.isVip ?: false
                   else parseIsVipFromEx(ex),
        vipLevel = if (isSelf) MineApi.getCachedLocalUser()?.vipLevel ?: 0L
                   else parseVipLevelFromEx(ex),
        isPrettyNumber = if (isSelf) MineApi.getCachedLocalUser()?.isPrettyNumber ?: false
                   else parseIsPrettyNumberFromEx(ex),
        timestamp = sendTime,
        status    = if (status == 0) 2 else status,
        isRead    = if (isSelf) {
                        // 自己发出的：对方已读（isRead=true 或 hasReadTime>0）才显示"已读"，否则显示"未读"
                        isRead || hasReadTime > 0
                    } else {
                        // For received messages only isRead counts; hasReadTime is ignored here.
                        isRead
                    },
        isGroup   = isGroup,
        giftData                = if (contentType == 201)
                                      GiftMessagePayload.decode(customElem?.data)
                                  else null,
        giftNotificationDetail  = if (contentType == 204)
                                      GiftNotificationCardPayload.decode(customElem?.data)
                                  else null,
        businessNotificationDetail = if (contentType == 2001) {
                // sendID/sendTime 作为通知的发送方与时间展示来源
                BusinessNotificationPayload.decode(
                    detailJson   = notificationElem?.detail,
                    senderID     = sendID,
                    msgTimestamp = sendTime,
                )
            } else null,
        pictureInfo             = if (contentType == 102)
                                      MessagePictureInfo.fromJsonElement(pictureElem)
                                  else null,
        voiceInfo               = if (contentType == 103)
                                      MessageVoiceInfo.fromJsonElement(soundElem)
                                  else null,
        videoInfo               = if (contentType == 104)
                                      MessageVideoInfo.fromJsonElement(videoElem)
                                  else null,
        quoteData               = if (contentType == 202)
                                      QuoteMessagePayload.decode(customElem?.data)
                                  else null,
        mergeTitle              = if (contentType == 203)
                                      parseMergeTitle(mergeElem)
                                  else "",
        mergeRecordItems        = if (contentType == 203)
                                      parseMergeRecordItems(mergeElem)
                                  else emptyList(),
        redPacketData           = if (contentType == 205)
                                      RedPacketPayload.decode(customElem?.data)
                                  else null,
        systemBroadcastData     = if (contentType == 1002
                                      || contentType == 1000)
                                      SystemBroadcastPayload.decode(content)
                                  else null,
        transferData            = if (contentType == 206)
                                      TransferPayload.decode(customElem?.data)
                                  else null,
        locationData            = if (contentType == 109) {
                                      // locationElem 优先，解析不到时 fallback 到 content 字段
                                      LocationPayload.fromJsonElement(locationElem)
                                          ?: LocationPayload.fromContentString(content)
                                  }
                                  else null,
        contactCardData         = if (contentType == 207)
                                      ContactCardPayload.decode(customElem?.data)
                                  else null,
        rewardData              = if (contentType == 209)
                                      RewardPayload.decode(customElem?.data)
                                  else null,
        atUserIdList            = parseAtTextInfo(atTextElem)?.atUserList ?: emptyList(),
        atNicknameList          = OpenIMMessageParser.extractAtNicknames(atTextElem),
        isAtSelf                = parseAtTextInfo(atTextElem)?.isAtSelf ?: false,
    )
}

/**
 * 解析合并转发消息的标题
 */
private fun parseMergeTitle(mergeElem: JsonElement?): String {
    if (mergeElem == null) return ""
    return try {
        // A missing title gives "". A non-object element or non-primitive title throws and also
        // gives "".
        mergeElem.jsonObject["title"]?.jsonPrimitive?.content ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * 解析合并转发消息的子消息列表，解析失败的子消息会被跳过
 */
private fun parseMergeRecordItems(mergeElem: JsonElement?): List<MergeRecordItem> {
    if (mergeElem == null) return emptyList()
    // Lenient settings let sub-messages with unknown keys or unexpected nulls still decode.
    // coerceInputValues replaces such nulls with defaults.
    val json = Json {
        ignoreUnknownKeys = true
        isLenient         = true
        coerceInputValues = true
    }
    return try {
        // A missing multiMessage gives an empty list. A non-array value throws and is caught
        // below, also giving an empty list.
        val multiArray = mergeElem.jsonObject["multiMessage"]?.jsonArray
            ?: return emptyList()
        multiArray.mapNotNull { element ->
            runCatching {
                // A sub-message that fails to decode becomes null and is dropped by mapNotNull, so
                // the remaining items keep their order.
                val info = json.decodeFromJsonElement<OpenIMMessageInfo>(element)
                MergeRecordItem(
                    senderNickname = info.senderNickname,
                    senderFaceUrl  = info.senderFaceUrl,
                    contentType    = info.contentType,
                    previewText    = OpenIMMessageParser.extractText(info),
                )
            }.getOrNull()
        }
    } catch (e: Exception) {
        emptyList()
    }
}

/**
 * 构建发送消息时的 senderExtension JSON 字符串。
 * 私聊/群聊均携带：bubbleId（非空时）+ isVip + vipLevel + isPrettyNumber。
 * 群聊额外携带：ownerIsVip + groupPrettyNumber（群主是否超级会员 / 群号是否为靓号）。
 */
fun buildSenderExtension(
    isGroup: Boolean = false,
    groupID: String = "",
): String {
    val bubbleId       = MineApi.getBubbleId()
    // With no cached user, isVip and isPrettyNumber default to false and vipLevel to 0.
    val cached         = MineApi.getCachedLocalUser()
    val isVip          = cached?.isVip        ?: false
    val vipLevel       = cached?.vipLevel     ?: 0L
    val isPrettyNumber = cached?.isPrettyNumber ?: false
    val parts = mutableListOf<String>()
    // When bubbleId is omitted, the receiver's parseBubbleIdFromEx yields "".
    if (bubbleId.isNotEmpty()) parts.add("\"bubbleId\":\"$bubbleId\"")
    parts.add("\"isVip\":$isVip")
    parts.add("\"vipLevel\":$vipLevel")
    parts.add("\"isPrettyNumber\":$isPrettyNumber")
    // 群聊：携带群主是否超级会员
    if (isGroup && groupID.isNotEmpty()) {
        // Both group fields are added only for a group chat with a non-empty groupID, and each
        // runs its own database lookups.
        parts.add("\"ownerIsVip\":${resolveGroupOwnerIsVip(groupID)}")
        // 携带群号是否为靓号
        parts.add("\"groupPrettyNumber\":${resolveGroupPrettyNumber(groupID)}")
    }
    // Keys always appear in this order. For example, a private chat with no bubble, no cached user
    // gives {"isVip":false,"vipLevel":0,"isPrettyNumber":false}.
    return "{${parts.joinToString(",")}}"
}

/**
 * 从本地数据库读取群的 ownerIsVip 字段，查询异常或找不到群时返回 false。
 */
fun resolveGroupOwnerIsVip(rawGroupID: String): Boolean {
    // 去掉 OpenIM sg_ 前缀
    val gid = rawGroupID.removePrefix("sg_")
    // An ID that is only "sg_" becomes empty and returns false without querying.
    if (gid.isEmpty()) return false
    val myOpenimId = com.example.paopao.core.storage.AccountManager.getCurrentServerUserId()
    // Without a current server user ID no lookup is made.
    if (myOpenimId.isEmpty()) return false
    val dao = com.example.paopao.core.storage.ChatDatabaseManager.getInstance()
    // 依次按 gid、OpenIM ID、带 sg_ 前缀的 OpenIM ID 查找
    return runCatching {
        // The first lookup that returns a group decides the value. A lookup that throws or finds
        // nothing falls through to the next, and false is returned only when all three give
        // nothing.
        dao.getGroupById(gid, myOpenimId)
    }.getOrNull()?.ownerIsVip ?: runCatching {
        dao.getGroupByOpenIMId(gid, myOpenimId)
    }.getOrNull()?.ownerIsVip ?: runCatching {
        dao.getGroupByOpenIMId("sg_$gid", myOpenimId)
    }.getOrNull()?.ownerIsVip ?: false
}

/**
 * 从本地数据库读取群的 isPrettyNumber 字段，查询异常或找不到群时返回 false。
 */
fun resolveGroupPrettyNumber(rawGroupID: String): Boolean {
    val gid = rawGroupID.removePrefix("sg_")
    if (gid.isEmpty()) return false
    val myOpenimId = com.example.paopao.core.storage.AccountManager.getCurrentServerUserId()
    if (myOpenimId.isEmpty()) return false
    val dao = com.example.paopao.core.storage.ChatDatabaseManager.getInstance()
    // Same lookup order and fallthrough as resolveGroupOwnerIsVip.
    return runCatching { dao.getGroupById(gid, myOpenimId) }.getOrNull()?.isPrettyNumber
        ?: runCatching { dao.getGroupByOpenIMId(gid, myOpenimId) }.getOrNull()?.isPrettyNumber
        ?: runCatching { dao.getGroupByOpenIMId("sg_$gid", myOpenimId) }.getOrNull()?.isPrettyNumber
        ?: false
}

/**
 * 从消息扩展字段（ex）中解析对方的气泡 ID。
 */
private fun parseBubbleIdFromEx(ex: String): String {
    // Blank ex skips parsing. Malformed JSON or a non-object value gives "".
    if (ex.isBlank()) return ""
    return try {
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["bubbleId"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) {
        ""
    }
}

/** 从消息 ex 字段解析对方的 isVip 状态 */
private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        // A missing key, a non-boolean value or unparsable ex gives false.
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/** 从消息 ex 字段解析对方的 vipLevel */
private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0L
    return try {
        // A missing, non-integer or out-of-range value gives 0, so a level of 3.5 reads as 0.
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0L
    } catch (_: Exception) { 0L }
}

/** 从消息 ex 字段解析对方的 isPrettyNumber（靓号）状态 */
private fun parseIsPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        // Same fallback as isVip: anything but a boolean gives false.
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 获取当前时间戳（毫秒）。
 */
fun System_currentTimeMillis(): Long = com.example.paopao.core.util.currentTimeMillis()
