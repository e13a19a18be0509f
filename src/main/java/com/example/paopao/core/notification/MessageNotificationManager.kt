/*
 * Decides for each raw incoming message whether to play the notification sound, running cheap
 * synchronous checks first and the callback-based conversation lookup last on a background
 * coroutine. Each failed check logs and returns early. A message whose route cannot be resolved
 * still plays the sound, and so does one whose lookup fails or finds no conversation. The only
 * state kept here is the coroutine scope, whose SupervisorJob stops one failing launch from
 * cancelling later ones.
 */
package com.example.paopao.core.notification

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.profile.settings.SettingsScreenModel
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 消息提示音管理器 — 单例 + 会话级免打扰判定。
 *
 * 判定流程（全部通过才播放）：
 * 1. 全局声音开关是否开启
 * 2. 消息不是自己发的
 * 3. 用户当前不在该会话内（ChatScreenTracker）
 * 4. 会话未被设为"消息免打扰"（recvMsgOpt == 0）
 */
object MessageNotificationManager {
    private const val TAG = "MsgNotify"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * 收到新消息时调用。
     * @param rawJson SDK 回调中的原始消息 JSON
     */
    fun onNewMessage(rawJson: String) {
        // 1. 全局声音开关
        if (!SettingsManager.get(SettingsScreenModel.soundSettingKey(), true)) {
            AppLogger.d(TAG, "全局声音开关关闭，跳过")
            return
        }

        // 2. 解析消息
        val msg: OpenIMMessageInfo = OpenIMMessageParser.parseMessage(rawJson)
            ?: run {
                AppLogger.w(TAG, "消息解析失败，跳过 raw=${rawJson.take(120)}")
                return
            }

        // 3. 自己的消息不通知
        val myUserID = OpenIMService.currentUserID()
        // Any message whose sendID equals the logged-in user's ID is dropped, whatever
        // conversation it belongs to.
        if (msg.sendID == myUserID) {
            AppLogger.d(TAG, "自己的消息，跳过 sendID=${msg.sendID}")
            return
        }

        // 4. 计算会话标识
        val sourceID = resolveSourceID(msg, myUserID)
        val sessionType = msg.sessionType
        // An unknown sessionType such as 4 makes resolveSourceID return an empty string. That
        // case, like sessionType 0, skips the mute lookup and plays anyway, so unroutable messages
        // err toward notifying.
        if (sourceID.isBlank() || sessionType == 0) {
            AppLogger.w(TAG, "无法解析会话路由信息 sessionType=$sessionType sendID=${msg.sendID} recvID=${msg.recvID} groupID=${msg.groupID}")
            playNotificationSound()
            return
        }

        val conversationID = OpenIMConversationManager.getConversationIDBySessionType(sourceID, sessionType)

        // 5. 用户正在该会话页面 → 不弹
        if (ChatScreenTracker.isViewing(conversationID)) {
            AppLogger.d(TAG, "当前正在查看该会话，跳过 cid=$conversationID")
            return
        }

        // 6. 异步查询会话免打扰状态 → 判定后播放
        scope.launch {
            val recvMsgOpt = queryRecvMsgOpt(sourceID, sessionType)
            // A null result means the query failed or found no conversation and falls through to
            // play, so only a known non-zero recvMsgOpt mutes.
            if (recvMsgOpt != null && recvMsgOpt != 0) {
                AppLogger.d(TAG, "会话免打扰中 recvMsgOpt=$recvMsgOpt cid=$conversationID，跳过")
                return@launch
            }
            AppLogger.i(TAG, "播放消息提示音 cid=$conversationID recvMsgOpt=$recvMsgOpt")
            playNotificationSound()
        }
    }

    // ── 内部 ──────────────────────────────────────────────

    /**
     * 解析会话标识（对方 userID 或 groupID）。
     */
    private fun resolveSourceID(msg: OpenIMMessageInfo, myUserID: String): String =
        when (msg.sessionType) {
            // For a single chat the source is the peer. Example: sendID "A", recvID "me", myUserID
            // "me" gives "A", and a message sent by "me" gives its recvID.
            1 -> if (msg.sendID == myUserID) msg.recvID else msg.sendID
            // Session types 2 and 3 both route by groupID; any other value yields an empty string,
            // which onNewMessage treats as unroutable.
            2, 3 -> msg.groupID
            else -> ""
        }

    /**
     * 用 [OpenIMConversationManager.getOneConversation] 查询会话免打扰状态。
     * 回调转挂起函数。
     * @return 会话的 recvMsgOpt（0=正常提示），null=查询失败/无会话记录
     */
    private suspend fun queryRecvMsgOpt(sourceID: String, sessionType: Int): Int? =
        suspendCancellableCoroutine { cont ->
            OpenIMConversationManager.getOneConversation(
                sourceID,
                sessionType,
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        val conv = OpenIMConversationParser.parseConversation(data)
                        // Resumes with null when parsing yields no conversation, which the caller
                        // handles the same as a failed query.
                        cont.resume(conv?.recvMsgOpt)
                    }

                    override fun onError(code: Int, error: String) {
                        AppLogger.w(TAG, "查询会话免打扰状态失败: $code $error")
                        cont.resume(null)
                    }
                },
            )
        }
}
