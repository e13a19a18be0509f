/*
 * Sends an emoji as a picture message built from a URL. Unlike the contact card path, no bubble
 * exists until the SDK returns a client id, so the bubble uses that id from the start. If the id
 * is empty, nothing is inserted and nothing is marked. On a non-null send result, the converted
 * message replaces the bubble; on null, the bubble turns FAILED in place.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 以 URL 创建图片消息并乐观插入；发送成功后用回执替换本地气泡，回执为空时标记为失败。
 */
internal suspend fun ChatScreenModel.runSendEmojiMessage(url: String) {
    // Stays null until the bubble is appended, so the catch block marks a failure only for a
    // bubble that exists.
    var insertedMsgID: String? = null
    try {
        // The same URL is passed for all three arguments.
        val clientMsgID = OpenIMMessageManager.createImageMessageByURL(
            url,
            url,
            url,
        )
        if (clientMsgID.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] createImageMessageByURL 返回空 clientMsgID (emoji)")
            }
            return
        }
        // Kept so it can fill in the picture when the converted send result has no pictureInfo.
        val localPicture = MessagePictureInfo(sourceUrl = url, snapshotUrl = url)
        val localMsg = MessageItemUI(
            clientMsgID = clientMsgID,
            serverMsgID = "",
            contentType = OpenIMMessageType.PICTURE,
            isSelf = true,
            text = "[表情]",
            senderNickname = _selfNickname.value,
            senderFaceUrl = _selfFaceUrl.value,
            sendTime = System_currentTimeMillis(),
            status = OpenIMMessageStatus.SENDING,
            isRead = false,
            isGroup = isGroupConversation(),
            pictureInfo = localPicture,
        )
        _messages.update { it + localMsg }
        insertedMsgID = clientMsgID
        // Sent with the EMOJI_URL scene and notOss = true; a null result means no sent message
        // came back.
        val sent = suspendSendMessage(clientMsgID, MessageSendScene.EMOJI_URL, notOss = true)
        if (sent != null) {
            val converted = sent.toUI(currentUserID, isGroupConversation())
            // Swaps the optimistic entry for the server-backed one while keeping the local picture
            // as a fallback.
            replaceMessage(
                clientMsgID = clientMsgID,
                newUI = converted.copy(pictureInfo = converted.pictureInfo ?: localPicture),
            )
        } else {
            // Matched by the SDK client id, because the emoji bubble never had a separate local
            // id.
            _messages.update { list ->
                list.map {
                    if (it.clientMsgID != clientMsgID) {
                        it
                    } else {
                        it.copy(status = OpenIMMessageStatus.FAILED)
                    }
                }
            }
        }
    } catch (e: Exception) {
        // An exception after insertion marks the bubble as failed (status 3).
        insertedMsgID?.let { markOptimisticFailed(it) }
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] sendEmoji 异常: ${e.message}")
        }
    }
}
