/*
 * Adds a gift to the chat as an optimistic SENDING bubble in the shared _messages state, charges
 * through GiftApi, and only after a successful charge builds and sends an OpenIM custom message.
 * Each step finds the bubble by its clientMsgID, which is first the local id and later the id
 * returned by createCustomMessage, so the steps must run in this order. Most failure paths return
 * early and pass the current bubble id to markOptimisticFailed. A null send result sets FAILED
 * directly instead.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.GiftApi
import com.example.paopao.api.model.GiftConfig
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.gift.GiftPlayedStore
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 礼物消息发送。
 *
 * 流程：创建占位 → GiftApi.send 扣币 → 回填 sendRecordId → 发送 CustomMessage → markPlayed → 播放礼物特效。
 */
internal suspend fun ChatScreenModel.sendGiftMessage(
    now: Long,
    gift: GiftConfig,
    receiverUserID: String,
    receiverNickname: String,
    receiverFaceURL: String,
    description: String,
    receiverId: Long,
    payPwd: String?,
) {
    // The id joins the call's timestamp and the gift id, so it is unique only per pair. For
    // example, now=1700 and gift.id=5 give "local_gift_1700_5".
    val localMsgId = "local_gift_${now}_${gift.id}"
    // sendRecordId starts at 0 because the record id is known only after the charge. count is
    // fixed at 1 for each call.
    val payload = GiftMessagePayload(
        giftId = gift.id,
        giftName = gift.name,
        giftIcon = gift.icon,
        giftAnimation = gift.animation,
        count = 1,
        senderUserID = currentUserID,
        senderNickname = _selfNickname.value,
        senderFaceURL = _selfFaceUrl.value,
        receiverUserID = receiverUserID,
        receiverNickname = receiverNickname,
        receiverFaceURL = receiverFaceURL,
        sendRecordId = 0L,
        ts = now,
    )

    // 先插入占位气泡，等扣费成功后再真正发 CustomMessage
    val placeholder = MessageItemUI(
        clientMsgID = localMsgId,
        serverMsgID = "",
        contentType = OpenIMMessageType.GIFT_MESSAGE,
        isSelf = true,
        text = description,
        senderNickname = payload.senderNickname,
        senderFaceUrl = payload.senderFaceURL,
        sendTime = now,
        status = OpenIMMessageStatus.SENDING,
        isRead = false,
        isGroup = isGroupConversation,
        giftInfo = payload,
    )
    _messages.update { it + placeholder }
    if (AppConfig.App.debug) {
        println("🟢 [ChatSM] sendGift 乐观插入占位 localId=$localMsgId giftId=${gift.id} name=${gift.name} to=$receiverUserID isGroup=$isGroupConversation")
    }

    // 真正扣费。失败将占位气泡标记为失败并弹 Toast（含后端 msg）
    val result = try {
        // showError is passed as false. Both failure branches below show their own toast.
        GiftApi.send(
            receiverId = receiverId,
            giftId = gift.id,
            payPwd = payPwd,
            showError = false,
        )
    } catch (ex: Exception) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift GiftApi.send 异常: ${ex.message}")
        // The server message is used only for an ApiException with a non-blank serverMessage. Any
        // other exception falls back to the generic text.
        val errMsg = (ex as? ApiException)?.serverMessage
            ?.takeIf { it.isNotBlank() }
            ?: "赠送失败"
        AppToast.show(errMsg)
        markOptimisticFailed(localMsgId)
        return
    }
    // A call that throws nothing can still report failure. Its msg, or the fallback text when msg
    // is blank, is shown.
    if (!result.isSuccess) {
        val msg = result.msg.ifBlank { "赠送失败" }
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift GiftApi.send 失败 code=${result.code} msg=$msg")
        AppToast.show(msg)
        markOptimisticFailed(localMsgId)
        return
    }

    // 扣费成功，解析 sendRecordId，更新占位 payload 并创建自定义消息
    val sendRecordId = GiftApi.parseSendRecordId(result)
    if (AppConfig.App.debug) println("🟢 [ChatSM] sendGift GiftApi.send 成功 giftId=${gift.id}")
    val finalPayload = payload.copy(sendRecordId = sendRecordId)
    val customData = GiftMessagePayload.encode(finalPayload)
    // The charge has already succeeded at this point. An empty encoding only marks the bubble as
    // failed.
    if (customData.isEmpty()) {
        markOptimisticFailed(localMsgId)
        return
    }
    // The bubble is matched by the local id because no real clientMsgID exists yet.
    _messages.update { list ->
        list.map {
            if (it.clientMsgID == localMsgId) it.copy(giftInfo = finalPayload) else it
        }
    }
    // This holds whichever id the bubble currently carries, so the catch below marks the right
    // item before or after the swap.
    var bubbleMsgId = localMsgId
    try {
        val clientMsgId = OpenIMMessageManager.createCustomMessage(
            customData,
            extension = buildSenderExtension(isGroupConversation, peerGroupID),
            description = description,
        )
        if (clientMsgId.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] createCustomMessage 返回空 clientMsgID giftId=${gift.id}")
            markOptimisticFailed(localMsgId)
            return
        }
        if (AppConfig.App.debug) println("🟢 [ChatSM] sendGift createCustomMessage ok clientMsgID=$clientMsgId giftId=${gift.id} to=$receiverUserID isGroup=$isGroupConversation")
        // 把占位 clientMsgID 替换为真实 clientMsgID
        _messages.update { list ->
            list.map {
                // The swap must happen before suspendSendMessage, because replaceMessage and the
                // FAILED update below match on clientMsgId.
                if (it.clientMsgID == localMsgId) it.copy(clientMsgID = clientMsgId) else it
            }
        }
        bubbleMsgId = clientMsgId
        val sent = suspendSendMessage(clientMsgId, MessageSendScene.GIFT, textPreview = description)
        if (sent != null) {
            if (AppConfig.App.debug) println("🟢 [ChatSM] sendGift 成功 serverMsgID=${sent.serverMsgID}")
            replaceMessage(clientMsgId, sent.toUI(currentUserID, isGroupConversation))
            // 登记为已播放，再播放礼物特效
            GiftPlayedStore.markPlayed(conversationID, sent.clientMsgID.ifBlank { clientMsgId })
            playGiftEffectIfAny(finalPayload)
        } else {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift sendMessage 失败 clientMsgID=$clientMsgId")
            _messages.update { list ->
                list.map {
                    // This matches on the real id, because the local id has already been replaced.
                    if (it.clientMsgID == clientMsgId) it.copy(status = OpenIMMessageStatus.FAILED) else it
                }
            }
        }
    } catch (ex: Exception) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 异常: ${ex.message}")
        markOptimisticFailed(bubbleMsgId)
    }
}
