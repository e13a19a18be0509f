package com.example.paopao.features.forward

import com.example.paopao.api.model.FriendModel01
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.resolveOwnerIsVip
import com.example.paopao.features.home.conversation.resolvePeerIsVip
import com.example.paopao.features.home.conversation.resolvePeerVipLevel
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMMessageParser

private fun OpenIMConversationInfo.toUI(): ConversationItemUI {
    return ConversationItemUI(
        conversationID = conversationID, conversationType = conversationType,
        userID = userID, groupID = groupID,
        showName = showName.ifBlank { userID }, faceURL = faceURL,
        unreadCount = unreadCount, isPinned = isPinned,
        recvMsgOpt = recvMsgOpt,
        lastMessage = buildLastMessage(draftText, latestMsg),
        formattedTime = formatConvTime(latestMsgSendTime),
        latestMsgSendTime = latestMsgSendTime, draftText = draftText,
        groupAtType = groupAtType,
        ownerIsVip = resolveOwnerIsVip(groupID),
        peerIsVip = resolvePeerIsVip(userID),
        peerVipLevel = resolvePeerVipLevel(userID),
    )
}

/** 会话时间格式化：刚刚 / X分钟前 / X小时前 / 昨天 / X天前 / 更早 */
private fun formatConvTime(timestamp: Long): String {
    // A zero or negative time means there is no message time, so no label is shown.
    if (timestamp <= 0) return ""
    val now = currentTimeMillis()
    val diff = now - timestamp

    return when {
        // The bounds are 1 minute, 1 hour, 1 day, 2 days and 7 days in ms. Division truncates, so
        // 5_400_000 (90 minutes) shows 1小时前. A future timestamp gives a negative diff and shows
        // 刚刚.
        diff < 60_000L -> "刚刚"
        diff < 3600_000L -> "${diff / 60_000}分钟前"
        diff < 86_400_000L -> "${diff / 3_600_000}小时前"
        // Any gap of 24 to 48 hours shows 昨天, whatever the calendar day.
        diff < 172_800_000L -> "昨天"
        diff < 604_800_000L -> "${diff / 86_400_000}天前"
        else -> "更早"
    }
}

private fun buildLastMessage(draftText: String, latestMsg: String): String {
    // A draft takes priority over the latest message.
    if (draftText.isNotBlank()) return "草稿: $draftText"
    if (latestMsg.isBlank()) return ""
    val msg = OpenIMMessageParser.parseMessage(latestMsg)
    return if (msg != null) OpenIMMessageParser.extractText(msg)
    else OpenIMMessageParser.extractTextFallback(latestMsg)
}

private fun FriendModel01.toContactUI(): ContactItemUI {
    // The name falls back from nickname to userNo to userId, and the section is computed from that
    // same name.
    val raw = nickname.ifBlank { userNo.ifBlank { userId } }
    return ContactItemUI(
        userID = userId, showName = raw,
        faceURL = portrait, customIcon = "", section = computeSection(raw),
    )
}
