/*
 * Sends one local image as a chat message and shows it in the list while it uploads. It first
 * creates the message in OpenIMMessageManager and attaches the sender extension. It then reads the
 * local dimensions, appends a SENDING placeholder to _messages, and waits on suspendSendMessage,
 * passing upload progress along by clientMsgId. If a result comes back, the placeholder is
 * replaced by the server-backed item. If the result is null, the placeholder is marked FAILED in
 * place. If an exception is thrown, markOptimisticFailed runs only when a placeholder had already
 * been added.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.ImageSizeReader
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 发送图片消息
 *
 * 处理步骤：
 * 1. createImageMessageFromFullPath 构建图片消息，并写入发送方扩展信息。
 * 2. 读取本地图片尺寸，随占位消息及最终消息同步写入 `pictureInfo`。
 * 3. 成功后用服务端消息整体替换占位项；未拿到结果则将占位项的发送状态置为 3。
 *
 * 过程中的异常只记录日志，不向外抛出。
 */
internal suspend fun ChatScreenModel.sendImageFromLocalPathTask(
    localPath: String,
) {
    // Stays null until the placeholder is in the list, so the catch block only marks a failure for
    // an item that actually exists.
    var addedMsgId: String? = null
    try {
        val clientMsgId = OpenIMMessageManager.createImageMessageFromFullPath(localPath)
        // An empty id means no message was created, so the function returns before any placeholder
        // is added and nothing appears in the list.
        if (clientMsgId.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] createImageMessageFromFullPath 返回空 clientMsgID path=$localPath")
            }
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] createImageMessage ok, clientMsgID=$clientMsgId path=$localPath")
        }
        // Runs before the send so the extension is attached to the same clientMsgId that is sent
        // below.
        OpenIMMessageManager.setMessageEx(
            clientMsgId,
            buildSenderExtension(
                isGroupConversation(),
                getPeerGroupID(),
            ),
        )

        // Dimensions are read before the placeholder is built so it carries width and height from
        // the start, not only after the upload.
        val imageSize = ImageSizeReader.read(localPath)
        if (AppConfig.App.debug) {
            println("🔵 [ChatSM] 本地图片尺寸 ${imageSize.width}x${imageSize.height} path=$localPath")
        }
        val localPictureInfo = MessagePictureInfo(
            localPath = localPath,
            width = imageSize.width,
            height = imageSize.height,
        )

        val placeholder = MessageItemUI(
            clientMsgID = clientMsgId,
            serverMsgID = "",
            contentType = OpenIMMessageType.PICTURE,
            isSelf = true,
            text = "[图片]",
            pictureInfo = localPictureInfo,
            senderNickname = _selfNickname.value,
            senderFaceUrl = _selfFaceUrl.value,
            sendTime = System_currentTimeMillis(),
            status = OpenIMMessageStatus.SENDING,
            isRead = false,
            isGroup = isGroupConversation(),
        )
        // The placeholder is appended to the end of the list, and addedMsgId is set only after
        // this update.
        _messages.update { it + placeholder }
        addedMsgId = clientMsgId

        // Suspends until the send finishes. Each progress callback is routed by clientMsgId to the
        // placeholder that was just appended.
        val sentInfo =
            suspendSendMessage(
                clientMsgID = clientMsgId,
                scene = MessageSendScene.IMAGE,
                imagePath = localPath,
                onProgress = { progress ->
                    updateUploadProgress(clientMsgId, progress)
                },
            )
        if (sentInfo != null) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] sendImage 成功 serverMsgID=${sentInfo.serverMsgID}")
            }
            // Builds the UI item from the server result, using the current user id and the group
            // flag.
            val sentUI = sentInfo.toUI(getCurrentUserID(), isGroupConversation())
            val sentPictureInfo = sentUI.pictureInfo
            // Server dimensions win only when greater than zero. For example, a server 0x0 with a
            // local 800x600 keeps 800x600. localPath always stays the local file. With no server
            // pictureInfo, the local info is used.
            val finalUI =
                sentUI.copy(
                    pictureInfo = sentPictureInfo
                        ?.copy(
                            localPath = localPath,
                            width = sentPictureInfo
                                .takeIf { it.width > 0 }
                                ?.width
                                ?: imageSize.width,
                            height = sentPictureInfo
                                .takeIf { it.height > 0 }
                                ?.height
                                ?: imageSize.height,
                        )
                        ?: localPictureInfo,
                )
            // Looks the entry up by the local clientMsgId, since the placeholder was created with
            // an empty serverMsgID.
            replaceMessage(clientMsgId, finalUI)
        } else {
            // On a null result, only the entry with this clientMsgId is copied with FAILED status,
            // and every other item is kept unchanged.
            _messages.update { list ->
                list.map {
                    if (it.clientMsgID != clientMsgId) {
                        it
                    } else {
                        it.copy(status = OpenIMMessageStatus.FAILED)
                    }
                }
            }
        }
    } catch (exception: Exception) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] sendImage 异常: ${exception.message}")
        }
        // If the failure happened before the placeholder was appended, addedMsgId is null and no
        // list item is changed.
        addedMsgId?.let { markOptimisticFailed(it) }
    }
}
