/*
 * Receives message callbacks from the OpenIM SDK and republishes them on AppEventBus as AppEvents
 * that carry the raw strings. Only new messages are inspected. onRecvNewMessage parses the string
 * once, hands the raw text to MessageNotificationManager, runs each special handler whose content
 * type matches, and posts NewMessage last. Offline batches are parsed only for a debug line and
 * are posted as the original list. Receipts, revokes, extension changes and deletions pass
 * straight through.
 */
package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.notification.MessageNotificationManager
import com.example.paopao.features.notification.BusinessNotificationHandler
import com.example.paopao.openim.OpenIMMessageListener
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.OpenIMMessageType

// ─── 消息监听器 ───

internal class OpenIMServiceMessageListener : OpenIMMessageListener {

    /** 解析消息，交给 [MessageNotificationManager]，再按 contentType 分发到对应处理 */
    override fun onRecvNewMessage(msg: String) {
        // Parsing may yield null. Every handler below checks mi != null, but the notification
        // manager and the final NewMessage post still receive the raw string, so unparseable
        // messages still reach subscribers.
        val mi = OpenIMMessageParser.parseMessage(msg)
        // The text is extracted relative to the current user ID and falls back to an empty string.
        // It feeds only the debug preview, which is cut to 60 characters.
        val msgText = mi?.let { OpenIMMessageParser.extractText(it, OpenIMService.currentUserID()) } ?: ""
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "\u4E1A\u52A1\u5C42\u6536\u5230\u5355\u6761\u6D88\u606F contentType=${mi?.contentType} sessionType=${mi?.sessionType} " +
                "sendID=${mi?.sendID} recvID=${mi?.recvID} groupID=${mi?.groupID} clientMsgID=${mi?.clientMsgID} seq=${mi?.seq} " +
                "preview=${msgText.take(60)} rawLen=${msg.length}"
        )
        // Called for every message, whether it parsed or not, before any content-type handler
        // runs.
        MessageNotificationManager.onNewMessage(msg)

        // ── CID 200：群配置变更通知 ──
        if (mi != null && mi.contentType == OpenIMMessageType.GROUP_SETTINGS_NOTICE) {
            // The checks are separate ifs, and none returns early, so NewMessage is still posted
            // after whichever handler ran.
            OpenIMService.handleGroupConfigChangedCustomMessage(mi)
        }

        // ── 业务命令通知（2001）──
        if (mi != null && mi.contentType == OpenIMMessageType.BUSINESS_NOTIFICATION) {
            BusinessNotificationHandler.handle(mi)
        }

        // ── CID 1101 语音/视频通话邀请（RTC 信令入口）──
        if (mi != null && mi.contentType == OpenIMMessageType.SIGNALING_CALL_INVITE) {
            // Both RTC handlers receive the raw string along with the parsed info.
            OpenIMService.handleRtcCallInvite(mi, msg)
        }

        // ── CID 110 自定义消息，可能携带 RTC 信令 ──
        if (mi != null && mi.contentType == OpenIMMessageType.CUSTOM) {
            OpenIMService.handleRtcCustomSignal(mi, msg)
        }

        // Posted for every message, including those a handler above already dealt with, so
        // subscribers also see notification and signaling messages.
        AppEventBus.post(AppEvent.NewMessage(msg))
    }
    /**
     * Receipts, revokes, extension changes and deletions go out as raw strings without being
     * parsed here.
     */
    override fun onRecvC2CReadReceipt(list: String) {
        AppEventBus.post(AppEvent.C2CReadReceipt(list))
    }
    override fun onRecvGroupMessageReadReceipt(list: String) {
        AppEventBus.post(AppEvent.GroupReadReceipt(list))
    }
    override fun onRecvMessageRevokedV2(info: String) {
        AppEventBus.post(AppEvent.MessageRevoked(info))
    }
    override fun onRecvMessageExtensionsChanged(msgID: String, list: String) {
        AppEventBus.post(AppEvent.MessageExtensionsChanged(msgID, list))
    }
    override fun onRecvMessageExtensionsDeleted(msgID: String, list: String) {
        AppEventBus.post(AppEvent.MessageExtensionsDeleted(msgID, list))
    }
    override fun onRecvMessageExtensionsAdded(msgID: String, list: String) {
        AppEventBus.post(AppEvent.MessageExtensionsAdded(msgID, list))
    }
    override fun onMsgDeleted(msg: String) {
        AppEventBus.post(AppEvent.MessageDeleted(msg))
    }

    /**
     * The list is parsed only to log its count and first entry. Unlike a single new message, it
     * bypasses the notification manager and the content-type handlers here.
     */
    override fun onRecvOfflineNewMessages(list: String) {
        val partitioned = OpenIMMessageParser.parseMessageList(list)
        val firstMi = partitioned.firstOrNull()
        val firstText = firstMi?.let { OpenIMMessageParser.extractText(it, OpenIMService.currentUserID()) } ?: ""
        if (AppConfig.App.debug) println(
            "\uD83D\uDFE2 [OpenIMService] " +
                "业务层收到离线消息 count=${partitioned.size} firstSessionType=${firstMi?.sessionType} " +
                "firstSendID=${firstMi?.sendID} firstRecvID=${firstMi?.recvID} firstGroupID=${firstMi?.groupID} " +
                "firstClientMsgID=${firstMi?.clientMsgID} firstPreview=${firstText.take(60)} rawLen=${list.length}"
        )
        // Subscribers get the original unparsed string and must parse it themselves.
        AppEventBus.post(AppEvent.OfflineNewMessages(list))
    }
}
