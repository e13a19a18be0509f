/*
 * Sends a red packet from a chat screen and keeps the shared _messages list in step with each
 * stage. A placeholder entry keyed by a local id goes in first. The server call picks the group or
 * private endpoint. The returned id is folded into the payload, which is encoded and sent as an
 * OpenIM custom message. The placeholder is rekeyed to the OpenIM clientMsgID before sending. On
 * success it is swapped for the confirmed message; on each failure path it is filtered out by
 * whichever id it holds then.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.RedPacketApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 发送红包：先乐观插入一条本地占位消息，再调服务端接口拿 redPacketId，把 [RedPacketPayload]
 * 编码后作为自定义消息发出；任一步失败都会移除占位消息。
 */
internal suspend fun ChatScreenModel.sendRedPacketInternal(
    now: Long,
    type: Int,
    totalAmount: Long,
    count: Int,
    blessing: String,
    exclusiveReceiverId: Long?,
    payPwd: String?,
    description: String,
    initialPayload: RedPacketPayload
) {
    // The id is built from the timestamp and amount, e.g. now=1000 and totalAmount=500 give
    // "local_rp_1000_500". Every later update and removal matches on it until the rekey below.
    val localId = "local_rp_${now}_${totalAmount}"
    // The draft carries initialPayload, which has no server redPacketId yet, and shows as SENDING.
    val draft = MessageItemUI(
        clientMsgID = localId,
        serverMsgID = "",
        contentType = OpenIMMessageType.RED_PACKET_MESSAGE,
        isSelf = true,
        description,
        senderNickname = initialPayload.senderNickname,
        initialPayload.senderFaceURL,
        sendTime = now,
        status = OpenIMMessageStatus.SENDING,
        isRead = false,
        isGroup = isGroupConversation,
        redPacketInfo = initialPayload
    )
    // Inserting before any network call makes the bubble appear at once. Every early return below
    // must remove it again.
    _messages.update { it + draft }
    if (AppConfig.App.debug) {
        println("🟢 [ChatSM] sendRedPacket 乐观插入 localId=$localId type=$type amount=$totalAmount count=$count isGroup=${isGroupConversation}")
    }

    // sent is whatever the chosen endpoint returns. The invalid-id branches leave the whole
    // function with return instead of yielding a value.
    val sent = try {
        if (isGroupConversation) {
            // A non-numeric groupID such as "abc", or a value of 0 or below, stops the send with a
            // toast before any request is made.
            val parsedGroupID = groupID.toLongOrNull()
            if (parsedGroupID == null || parsedGroupID <= 0L) {
                if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 非法 groupID=$groupID")
                AppToast.show("群信息异常")
                _messages.update { list -> list.filter { it.clientMsgID != localId } }
                return
            }
            RedPacketApi.sendGroup(
                groupId = parsedGroupID,
                type = type,
                totalAmount = totalAmount,
                count = count,
                blessing = blessing,
                exclusiveReceiverId = exclusiveReceiverId,
                payPwd = payPwd,
                false
            )
        } else {
            // The private path validates recvID in the same way, and sends only amount and
            // blessing without type or count.
            val parsedRecvID = recvID.toLongOrNull()
            if (parsedRecvID == null || parsedRecvID <= 0L) {
                if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 非法 recvID=$recvID")
                AppToast.show("用户信息异常")
                _messages.update { list -> list.filter { it.clientMsgID != localId } }
                return
            }
            RedPacketApi.sendPrivate(
                receiverId = parsedRecvID,
                amount = totalAmount,
                blessing = blessing,
                payPwd = payPwd,
                false
            )
        }
    } catch (e: Exception) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket API 异常: ${e.message}")
        // 服务端返回了业务错误信息时直接展示给用户
        val baseMessage = "红包发送失败"
        // Only an ApiException with a non-blank serverMessage shows that text. Any other
        // exception, or a blank message, falls back to the generic text.
        val userMessage = when (e) {
            is ApiException -> {
                val sm = e.serverMessage
                if (!sm.isNullOrBlank()) sm else baseMessage
            }
            else -> baseMessage
        }
        AppToast.show(userMessage)
        _messages.update { list -> list.filter { it.clientMsgID != localId } }
        return
    }

    // A null result removes the draft without showing a toast.
    if (sent == null) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket API 返回 null（可能余额不足）")
        _messages.update { list -> list.filter { it.clientMsgID != localId } }
        return
    }

    if (AppConfig.App.debug) println("🟢 [ChatSM] sendRedPacket API 成功 redPacketId=${sent.id}")
    // The payload gets the server id before encoding. An empty encoded string counts as failure.
    val pendingPayload = initialPayload.copy(redPacketId = sent.id)
    val pendingJson = RedPacketPayload.encode(pendingPayload)
    if (pendingJson.isEmpty()) {
        AppToast.show("红包发送失败")
        _messages.update { list -> list.filter { it.clientMsgID != localId } }
        return
    }
    // The draft is updated with the id-bearing payload while it still has the local clientMsgID.
    _messages.update { list ->
        list.map { if (it.clientMsgID == localId) it.copy(redPacketInfo = pendingPayload) else it }
    }

    var draftId = localId
    try {
        // An empty clientMsgID is treated as failure and removes the draft under its local key.
        val clientMsgID = OpenIMMessageManager.createCustomMessage(
            pendingJson,
            buildSenderExtension(isGroupConversation, peerGroupID),
            description
        )
        if (clientMsgID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] createCustomMessage 返回空 clientMsgID redPacketId=${sent.id}")
            AppToast.show("红包发送失败")
            _messages.update { list -> list.filter { it.clientMsgID != localId } }
            return
        }
        if (AppConfig.App.debug) println("🟢 [ChatSM] sendRedPacket createCustomMessage ok clientMsgID=$clientMsgID redPacketId=${sent.id}")
        // 把列表里 local_rp_ 临时 clientMsgID 替换成 OpenIM 分配的 clientMsgID，
        // sendMessage 返回后 replaceMessage 才能找到这条消息。
        _messages.update { list ->
            list.map { if (it.clientMsgID == localId) it.copy(clientMsgID = clientMsgID) else it }
        }
        draftId = clientMsgID

        val result = suspendSendMessage(
            clientMsgID = clientMsgID,
            scene = MessageSendScene.UNKNOWN,
            textPreview = description
        )
        // A non-null result is converted with toUI and replaces the entry. A null result removes
        // the entry under the new clientMsgID.
        if (result != null) {
            if (AppConfig.App.debug) println("🟢 [ChatSM] sendRedPacket 成功 serverMsgID=${result.serverMsgID}")
            replaceMessage(clientMsgID, result.toUI(currentUserID, isGroupConversation))
        } else {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket sendMessage 失败 clientMsgID=$clientMsgID")
            AppToast.show("红包发送失败")
            _messages.update { list -> list.filter { it.clientMsgID != clientMsgID } }
        }
    } catch (e: Exception) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 异常: ${e.message}")
        AppToast.show("红包发送失败")
        _messages.update { list -> list.filter { it.clientMsgID != draftId } }
    }
}
