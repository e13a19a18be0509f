/*
 * Sends a money transfer from the chat screen in three stages: it shows a SENDING bubble at once,
 * asks the transfer API to move the money, then encodes the returned transfer id into a custom
 * message and sends it through OpenIM. The bubble lives in the shared _messages flow and is found
 * first by a local id, later by the client message id OpenIM returns. Every failure path removes
 * the bubble by whichever id it holds at that moment, and most also show a toast. Only a message
 * returned by the final send replaces the bubble for good.
 */
package com.example.paopao.features.chat

import com.example.paopao.features.chat.ChatScreenModel.Companion.TAG
import com.example.paopao.api.TransferApi
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.transfer.TransferPayload
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

// sendTransfer 的发送流程：乐观插入、调用转账 API、创建并发送自定义消息。
internal suspend fun ChatScreenModel.runSendTransfer(
    now: Long,
    amount: Long,
    description: String,
    initialPayload: TransferPayload,
    actualReceiverId: Long,
    displayRemark: String,
    payPwd: String?
) {

        // The key joins send time and amount, so now=1700 and amount=500 give "local_tf_1700_500";
        // every later map or filter matches on this string until it is swapped for the OpenIM id.
        val localId = "local_tf_${now}_$amount"
        val sending = MessageItemUI(
            clientMsgID = localId,
            serverMsgID = "",
            senderUserID = "",
            contentType = OpenIMMessageType.TRANSFER_MESSAGE,
            isSelf = true,
            text = description,
            senderNickname = initialPayload.senderNickname,
            senderFaceUrl = initialPayload.senderFaceURL,
            sendTime = now,
            status = OpenIMMessageStatus.SENDING, // 发送中
            isRead = false,
            transferInfo = initialPayload
        )
        // 乐观插入：用户立即看到转账气泡（同步 UI）
        _messages.update { it + sending }
        AppLogger.d(TAG) { "sendTransfer 乐观插入 localId=$localId amount=$amount isGroup=${isGroupConversation()}" }

        // === 第 1 步：调后端 API 真正转账 ===
        val sendResp = try {
            // Group transfers need groupID to parse as a positive Long; for example "0" or "abc"
            // ends the send here before any API call.
            if (isGroupConversation()) {
                val gid = groupID.toLongOrNull()
                if (gid == null || gid <= 0) {
                    AppLogger.w(TAG) { "sendTransfer 非法 groupID=$groupID" }
                    AppToast.show("群信息异常")
                    // 回滚乐观插入
                    _messages.update { list -> list.filter { it.clientMsgID != localId } }
                    return
                }
                TransferApi.sendGroup(
                    groupId = gid,
                    receiverId = actualReceiverId,
                    amount = amount,
                    remark = displayRemark,
                    payPwd = payPwd,
                    false
                )
            } else {
                TransferApi.sendFriend(
                    receiverId = actualReceiverId,
                    amount = amount,
                    remark = displayRemark,
                    payPwd = payPwd,
                    false
                )
            }
        } catch (e: Exception) {
            AppLogger.w(TAG) { "sendTransfer API 异常: ${e.message}" }
            // The server's text is shown only when the exception is an ApiException whose
            // serverMessage is non-blank; otherwise the generic failure text is used.
            val msg = (e as? ApiException)?.serverMessage.orEmpty().ifBlank { "转账发送失败" }
            AppToast.show(msg)
            // 回滚乐观插入
            _messages.update { list -> list.filter { it.clientMsgID != localId } }
            return
        }
        // A null response removes the bubble and shows no toast.
        if (sendResp == null) {
            AppLogger.w(TAG) { "sendTransfer API 返回 null（可能余额不足）" }
            // 回滚乐观插入
            _messages.update { list -> list.filter { it.clientMsgID != localId } }
            return
        }
        val transferId = sendResp.id
        AppLogger.d(TAG) { "sendTransfer API 成功 transferId=$transferId" }

        // === 第 2 步：把 transferId 写入 payload，再 createCustomMessage ===
        val payloadToEncode = initialPayload.copy(transferId = transferId)
        // 服务端自动领取时，把气泡初始 status 设为 1
        val finalPayload = if (sendResp.autoClaim) payloadToEncode.copy(status = 1)
        else payloadToEncode
        val encoded = TransferPayload.encode(finalPayload)
        // An empty encoding counts as failure; at this point the API transfer has already returned
        // an id, but no OpenIM message exists yet.
        if (encoded.isEmpty()) {
            AppToast.show("转账发送失败")
            _messages.update { list -> list.filter { it.clientMsgID != localId } }
            return
        }

        // 用新 payload 更新乐观消息的 UI（含 transferId）
        _messages.update { list ->
            list.map { m ->
                if (m.clientMsgID == localId) m.copy(transferInfo = finalPayload) else m
            }
        }

        // Tracks the id the bubble currently carries, so the outer catch removes the right item
        // whether the exception comes before or after the id swap.
        var currentMsgID = localId
        try {
            val clientMsgID = OpenIMMessageManager.createCustomMessage(
                data = encoded,
                extension = buildSenderExtension(isGroupConversation(), peerGroupID),
                description = description
            )
            // An empty id means no message was created, so the bubble is still keyed by localId
            // and is removed by that key.
            if (clientMsgID.isEmpty()) {
                AppLogger.w(TAG) { "createCustomMessage 返回空 clientMsgID transferId=$transferId" }
                AppToast.show("转账发送失败")
                _messages.update { list -> list.filter { it.clientMsgID != localId } }
                return
            }
            AppLogger.d(TAG) { "sendTransfer createCustomMessage ok clientMsgID=$clientMsgID transferId=$transferId" }
            // 把乐观消息的 clientMsgID 替换为真实 clientMsgID（避免后续 sendMessage 失败时找不到它）
            _messages.update { list ->
                list.map { m ->
                    if (m.clientMsgID == localId) m.copy(clientMsgID = clientMsgID) else m
                }
            }

            // From here on the failure paths match the OpenIM id, because the bubble no longer
            // carries localId.
            currentMsgID = clientMsgID

            // === 第 3 步：发送消息 ===
            val sent = suspendSendMessage(
                clientMsgID = clientMsgID,
                scene = MessageSendScene.UNKNOWN,
                textPreview = description
            )
            if (sent != null) {
                AppLogger.d(TAG) { "sendTransfer 成功 serverMsgID=${sent.serverMsgID}" }
                // 转换为 MessageItemUI 并替换乐观消息
                val sentUI = sent.toUI(currentUserID, isGroupConversation())
                // The bubble is found by the OpenIM id it was given above and replaced with the UI
                // form of the sent message.
                replaceMessage(clientMsgID, sentUI)
            } else {
                AppLogger.w(TAG) { "sendTransfer sendMessage 失败 clientMsgID=$clientMsgID" }
                AppToast.show("转账发送失败")
                _messages.update { list -> list.filter { it.clientMsgID != clientMsgID } }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG) { "sendTransfer 异常: ${e.message}" }
            AppToast.show("转账发送失败")
            _messages.update { list -> list.filter { it.clientMsgID != currentMsgID } }
        }
    }
