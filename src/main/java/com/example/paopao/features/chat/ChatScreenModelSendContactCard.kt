/*
 * Sends a contact card from the chat screen model. A placeholder bubble keyed by a local id goes
 * into _messages before any SDK call, so it shows even when a later step fails. The encoded
 * payload is then turned into a custom message and sent through suspendSendMessage. Only after
 * that call returns does the placeholder take the SDK's client id and SUCCESS status. Every
 * failure path refers back to the bubble by the local id.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 先乐观插入本地名片气泡，再创建自定义消息并发送；任一步失败时把本地气泡标记为失败。
 *
 * @see ContactCardPayload.encode 编码 JSON 经 [OpenIMMessageManager.createCustomMessage] 发送。
 */
internal suspend fun ChatScreenModel.runSendContactCard(
    now: Long,
    cardUserID: String,
    cardNickname: String,
    description: String,
    payload: ContactCardPayload,
) {
    // Built from the timestamp and card user, e.g. now=1700 and cardUserID "u9" give
    // "local_cc_1700_u9", and it has a prefix that the SDK id does not share.
    val localId = "local_cc_${now}_$cardUserID"

    val cardMsg = MessageItemUI(
        clientMsgID = localId,
        serverMsgID = "",
        contentType = OpenIMMessageType.CONTACT_CARD_MESSAGE,
        isSelf = true,
        text = description,
        senderNickname = payload.senderNickname,
        senderFaceUrl = payload.senderFaceURL,
        sendTime = now,
        status = OpenIMMessageStatus.SENDING,
        isRead = false,
        isGroup = isGroupConversation(),
        contactCardInfo = payload,
    )

    // Appended at the end of the list as SENDING; stays under localId until the final update
    // below.
    _messages.update { it + cardMsg }
    if (AppConfig.App.debug) {
        println("🟢 [ChatSM] sendContactCard 乐观插入 localId=$localId cardUserID=$cardUserID nickname=$cardNickname")
    }

    try {
        val encoded = ContactCardPayload.encode(payload)
        // A blank encoding counts as failure, and the return skips message creation and sending.
        if (encoded.isBlank()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] sendContactCard encode 失败")
            }
            markContactCardFailed(localId)
            return
        }

        // The returned id replaces localId in the bubble only after sending; the extension depends
        // on the group flag and peerGroupID.
        val clientMsgID = OpenIMMessageManager.createCustomMessage(
            data = encoded,
            extension = buildSenderExtension(
                isGroupConversation(),
                peerGroupID,
            ),
            description = description,
        )
        if (clientMsgID.isBlank()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] createCustomMessage 返回空 clientMsgID")
            }
            markContactCardFailed(localId)
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] sendContactCard createCustomMessage ok clientMsgID=$clientMsgID cardUserID=$cardUserID")
        }

        // The result is not inspected: reaching the next statement without an exception is what
        // marks the bubble SUCCESS.
        suspendSendMessage(clientMsgID, MessageSendScene.UNKNOWN, textPreview = description)
        // Rewrites only the entry still holding localId, keeping its position in the list.
        _messages.update { list ->
            list.map {
                if (it.clientMsgID != localId) it
                else it.copy(
                    clientMsgID = clientMsgID,
                    status = OpenIMMessageStatus.SUCCESS,
                )
            }
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] sendContactCard 发送成功 clientMsgID=$clientMsgID")
        }
    } catch (e: Exception) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] sendContactCard 异常: ${e.message}")
        }
        // Covers exceptions from encoding, creation and sending; the bubble still has localId
        // here, since the id swap is the last step that can change it.
        markContactCardFailed(localId)
    }
}
