/*
 * Sends one voice message the same way the video path does, with the duration in seconds
 * throughout. It creates the sound message, attaches the sender extension, appends a SENDING item
 * and suspends in suspendSendMessage. It then replaces the item with the server result or marks it
 * FAILED.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.flow.update

/**
 * 发送语音消息：创建消息 + 乐观 UI 插入 + suspend 后台上传 + 替换
 *
 * @param localPath 语音文件本地路径
 * @param durationSec 语音时长（秒）
 */
internal suspend fun ChatScreenModel.sendVoiceMessageTask(localPath: String, durationSec: Long) {
    // Set only after the item is appended, so an exception before that leaves the list unchanged.
    var insertedMsgID: String? = null
    try {
        val soundClientMsgID = OpenIMMessageManager.createSoundMessageFromFullPath(
            fullPath = localPath,
            duration = durationSec
        )
        // An empty ID means creation failed, so nothing is inserted and nothing is sent.
        if (soundClientMsgID.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] createSoundMessageFromFullPath 返回空 clientMsgID path=$localPath")
            }
            return
        }
        if (AppConfig.App.debug) {
            println(
                "🟢 [ChatSM] createSoundMessage ok, clientMsgID=$soundClientMsgID dur=${durationSec}s path=$localPath"
            )
        }
        OpenIMMessageManager.setMessageEx(
            clientMsgID = soundClientMsgID,
            ex = buildSenderExtension(isGroupConversation(), peerGroupID)
        )

        // The local path and duration are shown right away, so the voice can be played before the
        // upload finishes.
        val localVoiceUI = MessageItemUI(
            clientMsgID = soundClientMsgID,
            serverMsgID = "",
            contentType = OpenIMMessageType.VOICE,
            isSelf = true,
            text = "[语音]",
            senderNickname = _selfNickname.value,
            senderFaceUrl = _selfFaceUrl.value,
            sendTime = System_currentTimeMillis(),
            status = OpenIMMessageStatus.SENDING,
            isRead = false,
            isGroup = isGroupConversation(),
            voiceInfo = MessageVoiceInfo(
                localPath = localPath,
                duration = durationSec
            )
        )
        _messages.update { it + localVoiceUI }
        insertedMsgID = soundClientMsgID

        // No textPreview is passed here, unlike the video send. A null result means the send
        // failed.
        val voiceSent = suspendSendMessage(
            clientMsgID = soundClientMsgID,
            scene = MessageSendScene.VOICE,
            onProgress = { p -> updateUploadProgress(soundClientMsgID, p) }
        )
        if (voiceSent != null) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] sendVoice 成功 serverMsgID=${voiceSent.serverMsgID}")
            }
            val finalUI = voiceSent.toUI(currentUserID, isGroupConversation())
            // Uses the local path when the server path is null or blank, and the local duration
            // when the server duration is missing or not positive. For example, a server duration
            // of 0 with durationSec 7 gives 7.
            val voiceInfo = finalUI.voiceInfo?.copy(
                localPath = finalUI.voiceInfo?.localPath?.takeIf { it.isNotBlank() } ?: localPath,
                duration = if ((finalUI.voiceInfo?.duration ?: 0L) > 0L) finalUI.voiceInfo!!.duration else durationSec
            ) ?: MessageVoiceInfo(
                localPath = localPath,
                duration = durationSec
            )
            // Swaps the optimistic item, found by its client ID, for the server-backed item that
            // carries the merged voiceInfo.
            replaceMessage(soundClientMsgID, finalUI.copy(voiceInfo = voiceInfo))
        } else {
            // Only the item with this client ID turns FAILED.
            _messages.update { list ->
                list.map { m -> if (m.clientMsgID == soundClientMsgID) m.copy(status = OpenIMMessageStatus.FAILED) else m }
            }
        }
    } catch (e: Exception) {
        // Errors are only logged in debug, and the caller never sees the exception.
        insertedMsgID?.let { markOptimisticFailed(it) }
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] sendVoice 异常: ${e.message}")
        }
    }
}
