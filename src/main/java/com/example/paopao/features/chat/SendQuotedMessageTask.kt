/*
 * Sends a quote reply as a custom message. It creates the message with a sender extension, stores
 * that extension on it, and appends a SENDING row to model._messages. It then sends the message
 * and replaces the row with the server version, or marks it FAILED. Unlike a location send, the
 * row is inserted here only after creation succeeds. insertedMsgID records whether a row exists
 * for the catch block to mark. When creation returns an empty ID, the task returns with no row
 * added and no toast.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

internal class SendQuotedMessageTask(
    private val model: ChatScreenModel,
    private val text: String,
    private val data: String,
    private val description: String,
    private val now: Long,
    private val payload: QuoteMessagePayload
) {

    suspend fun run() {
        // Stays null until the optimistic row is appended, so an exception thrown during creation
        // leaves the list untouched.
        var insertedMsgID: String? = null
        try {
            // The extension is derived from the conversation's group flag and peerGroupID, and is
            // built again for setMessageEx below.
            val clientMsgID = OpenIMMessageManager.createCustomMessage(
                data = data,
                extension = buildSenderExtension(model.isGroupConversation, model.peerGroupID),
                description = description
            )
            // No row has been added yet, so there is nothing to mark failed before returning.
            if (clientMsgID.isEmpty()) {
                if (AppConfig.App.debug) {
                    println("🟡 [$TAG] createCustomMessage(quote) 返回空 clientMsgID")
                }
                return
            }

            if (AppConfig.App.debug) {
                println("🟢 [$TAG] createCustomMessage(quote) ok clientMsgID=$clientMsgID")
            }
            // Writes the same sender extension onto the created message through setMessageEx,
            // separately from the extension argument passed at creation.
            OpenIMMessageManager.setMessageEx(clientMsgID, buildSenderExtension(model.isGroupConversation, model.peerGroupID))

            val localMessageUI = MessageItemUI(
                clientMsgID = clientMsgID,
                serverMsgID = "",
                contentType = OpenIMMessageType.QUOTED_MESSAGE,
                isSelf = true,
                text = text,
                senderNickname = model._selfNickname.value,
                senderFaceUrl = model._selfFaceUrl.value,
                sendTime = now,
                status = OpenIMMessageStatus.SENDING,
                isRead = false,
                isGroup = model.isGroupConversation,
                quoteInfo = payload
            )
            // The row is appended at the end of the list, after creation succeeded, so it always
            // carries the real clientMsgID.
            model._messages.update { currentList -> currentList + localMessageUI }
            insertedMsgID = clientMsgID

            val serverInfo = model.suspendSendMessage(
                clientMsgID = clientMsgID,
                scene = MessageSendScene.TEXT,
                textPreview = text
            )
            if (serverInfo != null) {
                if (AppConfig.App.debug) {
                    println("🟢 [$TAG] sendQuotedMessage 成功 serverMsgID=${serverInfo.serverMsgID}")
                }
                // The draft is cleared only after a successful send, so the text survives a
                // failure.
                model.clearDraft()
                val updatedUI = serverInfo.toUI(
                    selfID = model.currentUserID,
                    isGroup = model.isGroupConversation
                )
                // The quote payload is kept when the server-derived row has no quoteInfo, so the
                // quoted preview stays visible.
                model.replaceMessage(
                    clientMsgID = clientMsgID,
                    newUI = updatedUI.copy(
                        quoteInfo = updatedUI.quoteInfo ?: payload
                    )
                )
            } else {
                // A failed send is marked FAILED here with no toast, unlike the location task.
                model._messages.update { currentList ->
                    currentList.map { message ->
                        if (message.clientMsgID == clientMsgID) {
                            message.copy(status = OpenIMMessageStatus.FAILED)
                        } else {
                            message
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception after the row was added marks it failed (sendStatus 3); the log is
            // debug-only.
            insertedMsgID?.let { model.markOptimisticFailed(it) }
            if (AppConfig.App.debug) {
                println("🟡 [$TAG] sendQuotedMessage 异常: ${e.message}")
            }
        }
    }

    private companion object {
        private const val TAG = "ChatSM"
    }
}
