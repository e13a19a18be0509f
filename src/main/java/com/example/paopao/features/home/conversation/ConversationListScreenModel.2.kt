package com.example.paopao.features.home.conversation

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.parseAtTextInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.content
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

// 最新消息的 contentType 为 1701 时视为会话设置变更
private fun OpenIMConversationInfo.isConversationSettingsChange(): Boolean {
    val msgInfo = OpenIMMessageParser.parseMessage(latestMsg) ?: return false
    return msgInfo.contentType == 1701
}


/**
 * 将 OpenIM SDK 的原始会话数据映射为 UI 层可直接使用的展示模型。
 * 封装了会话展示的格式化逻辑：@提示、草稿拼接、时间格式化、VIP / 靓号标识等。
 */
fun OpenIMConversationInfo.toUI(): ConversationItemUI {
    // A stored groupAtType of 0 is recomputed from the latest message, so an @ that is still
    // present in the message can still be flagged when the stored value is 0.
    val computedGroupAtType = if (this.groupAtType == 0) {
        computeGroupAtTypeFromLatestMsg(this.latestMsg)
    } else {
        this.groupAtType
    }
    val displayLastMsg = when {
        // A blank latestMsg together with unread messages or a send time means the body is
        // missing. In that case the cached fallback for this conversationID is shown; without a
        // cache entry the text stays empty and is replaced below.
        this.latestMsg.isBlank() && (this.unreadCount > 0L || this.latestMsgSendTime > 0L) -> {
            val fallback = ConversationListScreenModel.latestMsgFallbackCache[this.conversationID]
            if (fallback != null) {
                ConversationListScreenModel.buildLastMessage(this.draftText, fallback, computedGroupAtType, this.conversationType)
            } else ""
        }
        else -> {
            ConversationListScreenModel.buildLastMessage(this.draftText, this.latestMsg, computedGroupAtType, this.conversationType)
        }
    }
    // The placeholder is used only when there is nothing to show, no draft, and some activity. For
    // example, unreadCount 2, a blank latestMsg and no cache entry give "[新消息]".
    val finalLastMsg = if (displayLastMsg.isEmpty() && this.draftText.isBlank() && (this.unreadCount > 0L || this.latestMsgSendTime > 0L)) {
        "[新消息]"
    } else displayLastMsg

    // Session types 2 and 3 are both treated as group chats; toSyntheticConversation also folds 3
    // into 2.
    val isGroup = this.conversationType == 2 || this.conversationType == 3
    // 群聊 VIP 信息优先来自消息体扩展字段，否则查本地群表
    // 单聊 VIP 信息：消息发送方就是会话对方时优先读消息 ex，否则查本地好友表
    val exJson = parseExFromLatestMsg(this.latestMsg)
    val sendIDFromMsg = parseSendIDFromLatestMsg(this.latestMsg)
    // A true value in ex is used directly. A false or missing value still falls through to the
    // local lookup, so ex can only turn the flag on.
    val lastMsgOwnerIsVip = if (isGroup) {
        val extValue = parseOwnerIsVipFromEx(exJson)
        if (extValue && AppConfig.App.debug) println("🟢 [ConvUI] 群 ${this.groupID} ownerIsVip 来自消息 ex")
        extValue || resolveOwnerIsVip(this.groupID)
    } else false
    val lastMsgIsVip = when {
        // The peer's ex is read only when the peer sent the latest message. Messages sent by the
        // current user are checked against the local friend table instead.
        !isGroup && sendIDFromMsg.isNotEmpty() && sendIDFromMsg == this.userID -> {
            val extValue = parseIsVipFromEx(exJson)
            if (extValue && AppConfig.App.debug) println("🟢 [ConvUI] 单聊 ${this.userID} isVip 来自消息 ex")
            extValue || resolvePeerIsVip(this.userID)
        }
        !isGroup -> resolvePeerIsVip(this.userID)
        else -> false
    }
    // vipLevel：群聊用 0，单聊从消息 ex 里提取或本地查
    val lastMsgVipLevel = when {
        isGroup -> 0L
        sendIDFromMsg.isNotEmpty() && sendIDFromMsg == this.userID -> {
            val extValue = parseVipLevelFromEx(exJson)
            // A vipLevel of 0 or less in ex counts as absent and falls back to the friend table.
            if (extValue > 0) extValue else resolvePeerVipLevel(this.userID)
        }
        else -> resolvePeerVipLevel(this.userID)
    }
    // 美丽数字号码标识：单聊/群聊从消息 ex 字段 isPrettyNumber / groupPrettyNumber 提取
    // 如果 ex 里没有，fallback 到本地工作副本（好友表/群表）查找
    val lastMsgIsPrettyNumber = when {
        !isGroup && sendIDFromMsg.isNotEmpty() && sendIDFromMsg == this.userID -> {
            val exValue = parsePrettyNumberFromEx(exJson)
            if (exValue && AppConfig.App.debug) println("🟢 [ConvUI] 单聊 ${this.userID} isPrettyNumber 来自消息 ex")
            exValue || resolvePeerPrettyNumber(this.userID)
        }
        !isGroup -> resolvePeerPrettyNumber(this.userID)
        else -> false
    }
    val lastMsgGroupPrettyNumber = when {
        isGroup -> {
            val exValue = parseGroupPrettyNumberFromEx(exJson)
            if (exValue && AppConfig.App.debug) println("🟢 [ConvUI] 群 ${this.groupID} groupPrettyNumber 来自消息 ex")
            exValue || resolveOwnerPrettyNumber(this.groupID)
        }
        else -> false
    }
    return ConversationItemUI(
        this.conversationID,
        this.conversationType,
        this.userID,
        this.groupID,
        this.showName,
        this.faceURL,
        this.unreadCount,
        this.isPinned,
        this.recvMsgOpt,
        ConversationListScreenModel.formatTime(this.latestMsgSendTime),
        finalLastMsg,
        this.latestMsgSendTime,
        this.draftText,
        computedGroupAtType,
        lastMsgOwnerIsVip,
        lastMsgIsVip,
        lastMsgVipLevel,
        lastMsgIsPrettyNumber,
        lastMsgGroupPrettyNumber
    )
}


/**
 * 从 latestMsg JSON 中提取 ex 字段原始内容（用于解析各字段）。
 */
private fun parseExFromLatestMsg(latestMsg: String): String {
    if (latestMsg.isBlank()) return ""
    return try {
        val el = Json.parseToJsonElement(latestMsg).jsonObject
        // ex must be a JSON string that holds JSON text. If ex is an object or array,
        // jsonPrimitive throws and the result is "".
        el["ex"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * 从 latestMsg JSON 中提取 sendID 字段原始内容。
 */
private fun parseSendIDFromLatestMsg(latestMsg: String): String {
    if (latestMsg.isBlank()) return ""
    return try {
        val el = Json.parseToJsonElement(latestMsg).jsonObject
        el["sendID"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * 从消息体 ex 字段解析群聊 ownerIsVip（群会话 VIP）。
 */
private fun parseOwnerIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val el = Json.parseToJsonElement(ex).jsonObject
        el["ownerIsVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 从消息体 ex 字段解析单聊 isVip（单聊 VIP）。
 */
private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val el = Json.parseToJsonElement(ex).jsonObject
        el["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 从消息体 ex 字段解析 VIP 等级（vipLevel）。
 */
private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0L
    return try {
        val el = Json.parseToJsonElement(ex).jsonObject
        el["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0L
    } catch (_: Exception) { 0L }
}

// ====== Helper functions ======

/**
 * 用正则从原始消息 JSON 中提取会话路由所需字段；缺少 sessionType 时返回 null。
 */
private fun extractConversationRouting(rawJson: String): com.example.paopao.openim.OpenIMMessageInfo? {
    if (rawJson.isBlank()) return null
    // Without a numeric sessionType the message cannot be routed, so null is returned. Each regex
    // takes the first match anywhere in the text, including nested objects.
    val sessionType = Regex("\"sessionType\"\\s*:\\s*(\\d+)").find(rawJson)
        ?.groupValues
        ?.get(1)
        ?.toIntOrNull()
        ?: return null
    fun text(pattern: String): String = Regex(pattern).find(rawJson)?.groupValues?.get(1).orEmpty()
    fun longValue(pattern: String): Long = Regex(pattern).find(rawJson)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
    return com.example.paopao.openim.OpenIMMessageInfo(
        clientMsgID = text("\"clientMsgID\"\\s*:\\s*\"([^\"]*)\""),
        createTime = longValue("\"createTime\"\\s*:\\s*(\\d+)"),
        sendTime = longValue("\"sendTime\"\\s*:\\s*(\\d+)"),
        sessionType = sessionType,
        sendID = text("\"sendID\"\\s*:\\s*\"([^\"]*)\""),
        recvID = text("\"recvID\"\\s*:\\s*\"([^\"]*)\""),
        senderNickname = text("\"senderNickname\"\\s*:\\s*\"([^\"]*)\""),
        senderFaceUrl = text("\"senderFaceUrl\"\\s*:\\s*\"([^\"]*)\""),
        groupID = text("\"groupID\"\\s*:\\s*\"([^\"]*)\""),
    )
}

/**
 * 由单条消息构造一个临时会话；对方发来的消息记 1 条未读。
 */
private fun com.example.paopao.openim.OpenIMMessageInfo.toSyntheticConversation(
    conversationID: String,
    sourceID: String,
    me: String,
    rawLatestMsg: String,
): OpenIMConversationInfo {
    val isCurrentUserMessage = sendID == me
    val groupConversation = sessionType == 2 || sessionType == 3
    // Session types 2 and 3 both become conversation type 2.
    val conversationType = if (groupConversation) 2 else 1
    val groupAtType = computeGroupAtType()
    val showName = when {
        groupConversation -> senderNickname.ifBlank { groupID.ifBlank { sourceID } }
        isCurrentUserMessage -> recvID.ifBlank { sourceID }
        else -> senderNickname.ifBlank { sendID.ifBlank { sourceID } }
    }
    // A sendTime of 0 falls back to createTime.
    val latestTime = sendTime.takeIf { it > 0L } ?: createTime
    return OpenIMConversationInfo(
        conversationID = conversationID,
        conversationType = conversationType,
        userID = if (groupConversation) "" else sourceID,
        groupID = if (groupConversation) sourceID else "",
        showName = showName,
        faceURL = senderFaceUrl,
        unreadCount = if (isCurrentUserMessage) 0L else 1L,
        groupAtType = groupAtType,
        latestMsgSendTime = latestTime,
        latestMsg = rawLatestMsg,
    )
}

private fun computeGroupAtTypeFromLatestMsg(latestMsg: String): Int {
    if (latestMsg.isBlank()) return 0
    val msgInfo = OpenIMMessageParser.parseMessage(latestMsg) ?: return 0
    // Only content type 106 is checked for @ info; every other type yields 0.
    if (msgInfo.contentType != 106) return 0
    val atInfo = parseAtTextInfo(msgInfo.atTextElem) ?: return 0
    val currentUserId = OpenIMService.currentUserID()
    // With no current user this returns 0, even for an @-all. computeGroupAtType below would still
    // return 2 in that case.
    if (currentUserId.isBlank()) return 0
    val containsMe = atInfo.atUserList.contains(currentUserId)
    val containsAtAll = atInfo.atUserList.contains("AtAllTag")
    // The ranking is 3 for both @-all and @-me, 2 for @-all only, 1 for @-me only and 0 for
    // neither.
    return when {
        containsAtAll && containsMe -> 3
        containsAtAll -> 2
        containsMe -> 1
        else -> 0
    }
}

private fun OpenIMMessageInfo.computeGroupAtType(): Int {
    val atInfo = parseAtTextInfo(this.atTextElem) ?: return 0
    val currentUserID = OpenIMService.currentUserID()
    val isAtMe = currentUserID.isNotBlank() && atInfo.atUserList.contains(currentUserID)
    val isAtAll = atInfo.atUserList.contains("AtAllTag")
    return when {
        isAtAll && isAtMe -> 3
        isAtAll -> 2
        isAtMe -> 1
        else -> 0
    }
}

/**
 * 从本地群表读取群 owner 的 VIP 标识：
 * 依次按群 ID、OpenIM 群 ID、带 sg_ 前缀的 OpenIM 群 ID 查找，都没有则返回 false。
 */
fun resolveOwnerIsVip(rawGroupID: String): Boolean {
    // Lookups run in order. For example, "sg_123" tries getGroupById("123"), then
    // getGroupByOpenIMId("123"), then getGroupByOpenIMId("sg_123"). Each lookup is wrapped in
    // runCatching, so one that throws or finds nothing moves on to the next.
    val groupId = rawGroupID.removePrefix("sg_")
    if (groupId.isEmpty()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    val db = ChatDatabaseManager.instance
    return runCatching { db.getGroupById(groupId, currentUserId) }
        .getOrNull()?.ownerIsVip
        ?: run {
            val group = runCatching { db.getGroupByOpenIMId(groupId, currentUserId) }.getOrNull()
            group?.ownerIsVip
        }
        ?: runCatching { db.getGroupByOpenIMId("sg_$groupId", currentUserId) }.getOrNull()?.ownerIsVip
        ?: false
}

/**
 * 单聊场景下从好友关系读取对方 VIP 标识（已过期视为非 VIP）。
 */
fun resolvePeerIsVip(userId: String): Boolean {
    if (userId.isBlank()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    // Any failure in the friend-table read yields false rather than propagating.
    return runCatching {
        ChatDatabaseManager.instance
            .getAllFriends(currentUserId)
            .firstOrNull { it.userId == userId }
            ?.let { it.isVip && !it.vipExpired } ?: false
    }.getOrDefault(false)
}

/**
 * 单聊场景下从好友关系读取对方 VIP 等级。
 * 本地未找到则返回 0（调用方应优先使用消息 ex 中的 vipLevel）。
 */
fun resolvePeerVipLevel(userId: String): Long {
    if (userId.isBlank()) return 0L
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return 0L
    return runCatching {
        ChatDatabaseManager.instance
            .getAllFriends(currentUserId)
            .firstOrNull { it.userId == userId }
            ?.vipLevel ?: 0L
    }.getOrDefault(0L)
}

/**
 * 单聊场景下从好友关系读取对方美丽数字号码标识。
 */
fun resolvePeerPrettyNumber(userId: String): Boolean {
    if (userId.isBlank()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    return runCatching {
        ChatDatabaseManager.instance
            .getAllFriends(currentUserId)
            .firstOrNull { it.userId == userId }
            ?.isPrettyNumber == true
    }.getOrDefault(false)
}

/**
 * 读取群 owner 的美丽数字号码标识（从本地群列表）。
 */
fun resolveOwnerPrettyNumber(rawGroupID: String): Boolean {
    val groupId = rawGroupID.removePrefix("sg_")
    if (groupId.isEmpty()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    val db = ChatDatabaseManager.instance
    // Lookup order and fallbacks match resolveOwnerIsVip: the bare ID, then the OpenIM ID, then
    // the OpenIM ID with sg_.
    return runCatching { db.getGroupById(groupId, currentUserId) }
        .getOrNull()?.isPrettyNumber
        ?: run {
            val group = runCatching { db.getGroupByOpenIMId(groupId, currentUserId) }.getOrNull()
            group?.isPrettyNumber
        }
        ?: runCatching { db.getGroupByOpenIMId("sg_$groupId", currentUserId) }.getOrNull()?.isPrettyNumber
        ?: false
}

/**
 * 从消息体 ex 字段解析单聊 isPrettyNumber。
 */
private fun parsePrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 从消息体 ex 字段解析群聊 groupPrettyNumber。
 */
private fun parseGroupPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["groupPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}
