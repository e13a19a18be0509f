/*
 * Sends one video from a local file. It creates an OpenIM video message, attaches the sender
 * extension, and appends a SENDING item to _messages so the video shows at once. It then suspends
 * in suspendSendMessage, which reports upload progress for that clientMsgID. On success the
 * optimistic item is replaced with one built from the send result. On a null result or an
 * exception after the insert, the item is marked FAILED.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 发送视频（本地文件路径版）：创建消息 + 乐观 UI 插入 + suspend 后台上传 + 替换
 *
 * @param localPath 视频文件本地路径
 * @param durationMs 视频时长（毫秒）
 * @param snapshotPath 视频封面图路径
 */
internal suspend fun ChatScreenModel.sendVideoFromLocalPathTask(
    localPath: String,
    durationMs: Long,
    snapshotPath: String
) {
    // Stays null until the optimistic item is in the list, so the catch block only marks an item
    // that actually exists.
    var insertedMsgID: String? = null
    try {
        val videoClientMsgID = OpenIMMessageManager.createVideoMessageFromFullPath(
            fullPath = localPath,
            videoType = 0,
            duration = durationMs,
            snapshotPath = snapshotPath
        )
        // An empty ID means no message was created, so it returns before anything is added to the
        // list.
        if (videoClientMsgID.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] createVideoMessageFromFullPath 返回空 clientMsgID")
            }
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] createVideoMessage ok, clientMsgID=$videoClientMsgID")
        }
        // Attached before sending, so the extension is part of what suspendSendMessage sends.
        OpenIMMessageManager.setMessageEx(
            clientMsgID = videoClientMsgID,
            ex = buildSenderExtension(isGroupConversation(), peerGroupID)
        )

        // Duration is stored in seconds by integer division, so 5999 ms becomes 5.
        val localVideoUI = MessageItemUI(
            clientMsgID = videoClientMsgID,
            serverMsgID = "",
            contentType = OpenIMMessageType.VIDEO,
            isSelf = true,
            text = "[视频]",
            senderNickname = _selfNickname.value,
            senderFaceUrl = _selfFaceUrl.value,
            sendTime = System_currentTimeMillis(),
            status = OpenIMMessageStatus.SENDING,
            isRead = false,
            isGroup = isGroupConversation(),
            videoInfo = MessageVideoInfo(
                snapshotLocalPath = snapshotPath,
                duration = durationMs / 1000
            )
        )
        // Appended at the end of the list, with SENDING status, before any network work starts.
        _messages.update { it + localVideoUI }
        insertedMsgID = videoClientMsgID

        // Suspends until the send ends, and a null result means failure. Progress callbacks update
        // only the item with this clientMsgID.
        val videoSent = suspendSendMessage(
            clientMsgID = videoClientMsgID,
            scene = MessageSendScene.VIDEO,
            textPreview = "[视频]",
            onProgress = { p -> updateUploadProgress(videoClientMsgID, p) }
        )
        if (videoSent != null) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] sendVideo 成功 serverMsgID=${videoSent.serverMsgID}")
            }
            // Takes blank server paths from the local ones and uses the local duration when the
            // server value is not positive. For example, a server duration of 0 with durationMs
            // 12500 gives 12. If the server has no videoInfo, a new one is built from local
            // values.
            val finalUI = videoSent.toUI(currentUserID, isGroupConversation()).let { ui ->
                // 服务端返回的路径为空时回退到本地路径，时长无效时回退到本地时长
                val videoInfo = ui.videoInfo
                ui.copy(
                    videoInfo = videoInfo?.copy(
                        videoLocalPath = videoInfo.videoLocalPath.ifBlank { localPath },
                        snapshotLocalPath = videoInfo.snapshotLocalPath.ifBlank { snapshotPath },
                        duration = if (videoInfo.duration > 0L) videoInfo.duration else durationMs / 1000
                    ) ?: MessageVideoInfo(
                        videoLocalPath = localPath,
                        snapshotLocalPath = snapshotPath,
                        duration = durationMs / 1000
                    )
                )
            }
            // Uses the client ID, not the server ID, because the list item was inserted under the
            // client ID.
            replaceMessage(videoClientMsgID, finalUI)
        } else {
            // Only the matching item changes to FAILED, and every other message stays as it is.
            _messages.update { list ->
                list.map { m -> if (m.clientMsgID == videoClientMsgID) m.copy(status = OpenIMMessageStatus.FAILED) else m }
            }
        }
    } catch (e: Exception) {
        // An exception after the insert marks the optimistic item as failed (status 3).
        insertedMsgID?.let { markOptimisticFailed(it) }
        // The exception is swallowed here, and it is only logged when debug is on.
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] sendVideo 异常: ${e.message}")
        }
    }
}
