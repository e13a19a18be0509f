package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.FavoriteApi
import com.example.paopao.api.model.FavoriteCreateRequest
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.currentTimeMillis

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel(
    private val sessionID: String,
    private val peerUserID: String,
    private val title: String,
    private val isGroup: Boolean = false,
    private val groupID: String = "",
    val conversationID: String,
    private val conversationShowTime: Long = 0L
) : ScreenModel {

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    private val _isAdminOrOwner = MutableStateFlow(false)

    fun revokeMessage(item: MessageItemUI) {
        // With no conversation ID, the call does nothing and gives no feedback.
        if (conversationID.isEmpty()) return
        val now = currentTimeMillis()
        val settings = AppConfigApi.getCachedSystemSettings()
        
        // 获取群设置中的撤回时间限制
        val localGroup = if (isGroupConversation() && getGroupID().isNotEmpty()) {
            ChatDatabaseManager.getInstance().getGroupById(getGroupID(), getCurrentUserID())
        } else null
        
        // 计算撤回时间限制（分钟）
        val recallMinutes = if (isGroupConversation()) {
            // A blank, non-numeric, zero or negative group setting becomes 0 and falls back to the
            // system-wide limit.
            val groupRecall = localGroup?.configRecall
                ?.toIntOrNull() ?: 0
            if (groupRecall > 0) groupRecall else settings.messageRecallMinutes
        } else {
            settings.messageRecallMinutes
        }

        // Admin status is read once here, so the revoke text chosen below reflects the role at tap
        // time, not when the call finishes.
        val isAdminOrOwner = _isAdminOrOwner.value
        
        // 管理员/群主不受时间限制
        if (!isAdminOrOwner) {
            // 普通用户只能撤回自己发的消息
            if (!item.isSelf) {
                com.example.paopao.core.ui.AppToast.show("只能撤回自己的消息")
                return
            }
            
            // 管理员/群主不受时间限制，普通用户检查时间限制
            if (recallMinutes > 0 && item.sendTime > 0L) {
                // Elapsed time is truncated to whole minutes, so with a 2-minute limit, 2m59s
                // gives 2 and is still allowed; blocking starts only at 3m00s.
                val diffMinutes = ((now - item.sendTime) / 60_000.0).toInt()
                if (diffMinutes > recallMinutes) {
                    com.example.paopao.core.ui.AppToast.show("超过${recallMinutes}分钟的消息无法撤回")
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] 撤回拦截：已超时 elapsed=${diffMinutes}min limit=${recallMinutes}min clientMsgID=${item.clientMsgID}")
                    }
                    return
                }
            }
        }

        // 自己撤回或管理员/群主撤回时显示“你撤回了一条消息”
        val isSelfOrAdmin = item.isSelf || isAdminOrOwner

        screenModelScope.launch {
            try {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] 撤回消息 clientMsgID=${item.clientMsgID} recallMinutes=$recallMinutes isAdminOrOwner=$isAdminOrOwner")
                }
                suspendRevoke(conversationID, item.clientMsgID)
                // The local list changes only after the revoke call returns; on failure the
                // message stays as it was. Type 118 marks the row as revoked.
                _messages.update { msgs ->
                    msgs.map { msg ->
                        if (msg.clientMsgID == item.clientMsgID)
                            msg.copy(contentType = 118,
                                text = if (isSelfOrAdmin) "你撤回了一条消息" else "对方撤回了一条消息")
                        else msg
                    }
                }
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] 撤回失败: ${e.message}")
                }
                com.example.paopao.core.ui.AppToast.show("撤回失败")
            }
        }
    }


    fun deleteMessage(item: MessageItemUI) {
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            try {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] 删除消息 clientMsgID=${item.clientMsgID}")
                }
                suspendDeleteFromLocal(conversationID, item.clientMsgID)
                // The row is removed only after the local delete succeeds; failures show no toast.
                _messages.update { msgs -> msgs.filter { it.clientMsgID != item.clientMsgID } }
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] 删除失败: ${e.message}")
                }
            }
        }
    }

    fun favoriteMessage(item: MessageItemUI) {
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            try {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] 收藏消息 clientMsgID=${item.clientMsgID}")
                }
                val request = buildFavoriteRequest(item)
                val response = FavoriteApi.create(request)
                if (response.isSuccess) {
                    com.example.paopao.core.ui.AppToast.show("已收藏")
                } else {
                    // The server's message is shown when present; otherwise a generic failure text
                    // is shown.
                    com.example.paopao.core.ui.AppToast.show(response.msg.ifBlank { "收藏失败" })
                }
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] 收藏失败: ${e.message}")
                }
                com.example.paopao.core.ui.AppToast.show("收藏失败")
            }
        }
    }

    /** 构建收藏请求 */
    private fun buildFavoriteRequest(item: MessageItemUI): FavoriteCreateRequest {
        // Types 101, 106 and 117 send the full text, while unlisted types go through the preview
        // and are cut to 50 characters.
        return when (item.contentType) {
            101, 106 -> FavoriteCreateRequest.Companion.text(item.text, item.clientMsgID)
            // The source URL comes before the snapshot and blank URLs are dropped, so the list may
            // be empty.
            102 -> FavoriteCreateRequest.Companion.image(
                item.pictureInfo?.let { pic ->
                    listOfNotNull(
                        pic.sourceUrl?.takeUnless { it.isNullOrBlank() },
                        pic.snapshotUrl?.takeUnless { it.isNullOrBlank() }
                    )
                }?.takeIf { it.isNotEmpty() } ?: emptyList(),
                item.clientMsgID
            )
            // A missing voice or video URL is sent as an empty string rather than aborting the
            // favorite.
            103 -> FavoriteCreateRequest.Companion.voice(
                item.voiceInfo?.sourceUrl ?: "",
                item.clientMsgID
            )
            104 -> FavoriteCreateRequest.Companion.video(
                item.videoInfo?.videoUrl ?: "",
                item.clientMsgID
            )
            117 -> FavoriteCreateRequest.Companion.text(item.text, item.clientMsgID)
            else -> FavoriteCreateRequest.Companion.text(getMessagePreview(item), item.clientMsgID)
        }
    }

    /** 引用回复 —— 当前被引用的消息 */
    private val _quotedMessage = MutableStateFlow<MessageItemUI?>(null)

    fun setQuote(item: MessageItemUI) {
        // This replaces any earlier quote; only one message can be quoted at a time.
        _quotedMessage.value = item
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] setQuote clientMsgID=${item.clientMsgID} contentType=${item.contentType}")
        }
    }

    /** 取消引用 */
    fun clearQuote() {
        _quotedMessage.value = null
    }

    /** 
     * 获取消息预览文本（用于收藏等场景）
     * @param item 消息内容
     * @return 消息预览文本
     */
    fun getMessagePreview(item: MessageItemUI): String {
        return when (item.contentType) {
            101, 106, 117 -> item.text.take(50)
            102 -> "[图片]"
            103 -> "[语音]"
            104 -> "[视频]"
            105 -> "[文件]"
            201 -> "[礼物]"
            // Type 202 prefers the quoted text and falls back to the message's own text when that
            // is blank.
            202 -> item.quoteInfo?.text?.takeIf { it.isNotBlank() }?.take(50) ?: item.text.take(50)
            else -> item.text.ifBlank { "[消息]" }.take(50)
        }
    }

    companion object {
        /**
         * 解析 DM 会话对端 UID
         * @param conversationID 会话 ID （si_{a}_{b} 格式）
         * @param selfID 当前用户 ID
         * @return 对端用户 ID，解析失败返回空字符串
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            // For "si_a_b" with selfID "a" this returns "b". When every part equals selfID it
            // returns "", and when selfID is absent it returns the first part.
            val stripped = conversationID.removePrefix("si_")
            val parts = stripped.split("_")
            return if (parts.size >= 2) {
                parts.firstOrNull { it != selfID } ?: ""
            } else ""
        }
    }
}
