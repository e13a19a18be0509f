package com.example.paopao.features.chat

import androidx.compose.ui.text.input.TextFieldValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.emoji.EmojiItemUI
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel(
    // ================================================================
    // 会话上下文
    // ================================================================
    private val conversationID: String
) : ScreenModel {

    // ================================================================
    // UI 状态流
    // ================================================================
    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    private val _inputText = MutableStateFlow(TextFieldValue(""))
    /** 当前引用回复的消息（非 null 表示正在引用） */
    private val _quotedMessage = MutableStateFlow<MessageItemUI?>(null)
    // 禁言状态
    private val _isMuted = MutableStateFlow(false)
    private val _muteReason = MutableStateFlow("")
    // 被拉黑/已被踢检测
    private val _isBlockedByPeer = MutableStateFlow(false)
    private val _isKickedFromGroup = MutableStateFlow(false)

    /**
     * Reset to 0 wherever the input field is emptied, so it keeps matching the field's length.
     */
    private var lastInputLength = 0  // 编辑监听：上次文本长度



    // ================================================================
    // 消息发送（含AT转换）
    // ================================================================

    /**
     * 文本发送入口 — 自动检测 @ 提及：
     * - 文本+@ → createTextAtMessage
     * - 纯文本 → createTextMessage + contentType=101
     * - 乐观气泡(发送中) → setMessageEx → suspendSendMessage → 成功替换为服务端消息 / 失败标记为发送失败
     */
    fun sendMessage() {
        // Whitespace-only input is ignored, and the trimmed text is what gets sent.
        val rawText = _inputText.value.text.trim()
        if (rawText.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] 发送内容为空，忽略")
            return
        }

        // 会话ID为空时无法发送
        val targetId = conversationID
        if (targetId.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] conversationID 为空，无法发送")
            return
        }

        // 被对方拉黑拦截
        if (_isBlockedByPeer.value) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] 对方已拉黑，拦截发送")
            AppToast.show("对方已拉黑，消息无法发送")
            return
        }

        // 被踢出群拦截
        if (_isKickedFromGroup.value) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] 已不在群中，拦截发送")
            AppToast.show("您已经不在群聊，无法发送消息")
            return
        }

        // 禁言检查
        if (_isMuted.value) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] 禁言中，拦截发送 reason=${_muteReason.value}")
            // A non-blank server reason takes priority over the default text.
            AppToast.show(_muteReason.value.ifBlank { "禁言中，无法发送消息" })
            return
        }

        // 引用回复路径：text + repliedTarget → 直接走 sendQuotedMessage 管道
        val quoted = _quotedMessage.value
        // The quote is cleared before sending, so the next message is not also sent as a reply.
        // The reply path skips the @ conversion and the optimistic bubble below.
        if (quoted != null) {
            _inputText.value = TextFieldValue("")
            lastInputLength = 0
            _quotedMessage.value = null
            sendQuotedMessage(rawText, quoted)
            return
        }

        // 清空输入框（乐观更新：立即隐藏输入内容）
        _inputText.value = TextFieldValue("")
        lastInputLength = 0

        screenModelScope.launch {
            try {
                // 处理 @ 转换
                val atInfo = if (isGroupConversation()) {
                    // @ conversion runs only in group chats. One-to-one chats always send plain
                    // text with contentType 101.
                    buildAtSendPayload(rawText)
                } else {
                    AtSendInfo(text = rawText, atUserIDs = emptyList(), atNicknames = emptyList(), contentType = 101)
                }

                // 创建 OpenIM 内部消息并获取 clientMsgID
                val clientMsgID = if (atInfo.atUserIDs.isNotEmpty()) {
                    OpenIMMessageManager.createTextAtMessage(atInfo.text, atInfo.atUserIDs, "")
                } else {
                    OpenIMMessageManager.createTextMessage(atInfo.text)
                }
                if (AppConfig.App.debug) println("🟢 [ChatSM] createMessage ok, clientMsgID=$clientMsgID, contentType=${atInfo.contentType}, atCount=${atInfo.atUserIDs.size}")

                // 设置发送端扩展字段
                val isGroup = isGroupConversation()
                val senderExt = buildSenderExtension(isGroup, peerGroupID)
                // The extension is attached before the send, so it travels with the message.
                OpenIMMessageManager.setMessageEx(clientMsgID, senderExt)

                // 乐观 UI：立即插入发送中的气泡
                val optimisticUI = MessageItemUI(
                    clientMsgID = clientMsgID,
                    serverMsgID = "",
                    contentType = atInfo.contentType,
                    isSelf = true,
                    textContent = atInfo.text,
                    sendTime = System_currentTimeMillis(),
                    sendStatus = 1, // 发送中
                    isGroupChat = isGroup,
                    atUserIDs = atInfo.atUserIDs,
                    atNicknames = atInfo.atNicknames
                )
                // The bubble is appended only after creation succeeds, because it is keyed by the
                // clientMsgID.
                _messages.update { it + optimisticUI }

                // 发送消息并等待结果
                val result = suspendSendMessage(
                    clientMsgID,
                    MessageSendScene.TEXT,
                    textForPush = rawText
                )

                // 成功：替换为服务端消息；失败：标记为发送失败
                if (result != null) {
                    if (AppConfig.App.debug) println("🟢 [ChatSM] sendMessage 成功 serverMsgID=${result.serverMsgID}")
                    clearDraft()
                    // The bubble is found by clientMsgID and replaced by the server copy. The
                    // draft is cleared only after a successful send.
                    replaceMessage(clientMsgID, toUI(result, currentUserID, isGroupConversation()))
                } else {
                    _messages.update { list ->
                        list.map {
                            // 1 means sending and 3 means failed. Only the bubble with this
                            // clientMsgID changes.
                            if (it.clientMsgID == clientMsgID) it.copy(sendStatus = 3) else it // 发送失败
                        }
                    }
                }
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [ChatSM] 发送异常: ${e.message}")
            }
        }
    }















































    // ================================================================
    // 表情消息发送（纯图片，无文字）
    // ================================================================

    fun sendEmojiMessage(emoji: EmojiItemUI) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendEmojiMessage 忽略：conversationID 为空")
            return
        }
        val url = emoji.url
        if (url.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendEmojiMessage 忽略：emoji.url 为空")
            return
        }
        // The send runs in screenModelScope, so it is cancelled when the screen model is disposed.
        screenModelScope.launch {
            sendEmojiAsync(url)
        }
    }
}
