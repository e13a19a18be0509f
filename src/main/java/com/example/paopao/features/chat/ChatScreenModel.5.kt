package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMManager
import com.example.paopao.openim.OpenIMMessageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel(
    val conversationID: String = "",
    private val showName: String = "",
    mockMessages: List<MessageItemUI>? = null,
) : ScreenModel {

    private val _messages = MutableStateFlow<List<MessageItemUI>>(mockMessages ?: emptyList())
    private val _quotedMessage = MutableStateFlow<MessageItemUI?>(null)
    private val _isMultiSelectMode = MutableStateFlow(false)
    private val _selectedMessageIds = MutableStateFlow<Set<String>>(emptySet())

    private var isLoadingMore = false
    private var isInitialHistoryLoaded = false

    /**
     * Duplicates by clientMsgID are dropped, so a repeated delivery is a no-op. The list is
     * re-sorted by sendTime after each insert.
     */
    private fun appendMessageIfAbsent(item: MessageItemUI) {
        _messages.update { current ->
            if (current.any { it.clientMsgID == item.clientMsgID }) current
            else (current + item).sortedBy { it.sendTime }
        }
    }

    private fun replaceMessage(clientMsgID: String, newItem: MessageItemUI) {
        _messages.update { current ->
            current.map { if (it.clientMsgID == clientMsgID) newItem else it }
        }
    }

    private fun updateUploadProgress(clientMsgID: String, offset: Long) {
        _messages.update { current ->
            current.map { item ->
                if (item.clientMsgID != clientMsgID) item
                else {
                    // Only pictures report progress. Every other type, or a picture without
                    // pictureInfo, is reset to 0.
                    if (item.contentType == 102) {
                        val pic = item.pictureInfo
                        if (pic != null) {
                            val total = pic.sourcePicture.size.toLong()
                            // Percent of the source picture size sent, e.g. offset 512 of 2048
                            // bytes gives 25. A zero size gives 0, and the result is clamped to
                            // 0..100.
                            val progress = if (total > 0) ((offset * 100) / total).toInt() else 0
                            item.copy(uploadProgress = progress.coerceIn(0, 100))
                        } else {
                            item.copy(uploadProgress = 0)
                        }
                    } else {
                        item.copy(uploadProgress = 0)
                    }
                }
            }
        }
    }

    private fun updateMessage(clientMsgID: String, transform: (MessageItemUI) -> MessageItemUI) {
        _messages.update { current ->
            current.map { if (it.clientMsgID == clientMsgID) transform(it) else it }
        }
    }

    fun getMessagePreview(item: MessageItemUI): String {
        return when (item.contentType) {
            // Blank text falls back to a placeholder, so a preview is never empty.
            101 -> item.text.ifBlank { "[文本消息]" }
            102 -> "[图片]"
            103 -> "[语音]"
            104 -> "[视频]"
            105 -> "[文件]"
            106 -> "[引用消息]"
            201, 202 -> "[成员群系统消息]"
            203, 204 -> "[群资料系统消息]"
            else -> "[消息]"
        }
    }

    private fun MessageItemUI.toQuotedMessage(): QuotedMessageUI =
        QuotedMessageUI(clientMsgID = clientMsgID, text = getMessagePreview(this), senderNickname = senderNickname)

    fun resendMessage(item: MessageItemUI) {
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            try {
                // The failed copy is dropped locally and a fresh message is created and sent
                _messages.update { current ->
                    current.filter { it.clientMsgID != item.clientMsgID }
                }
                // The outcome is ignored. The row has already been removed from the list whether
                // or not this local delete succeeds.
                OpenIMMessageManager.deleteMessageFromLocalStorage(
                    conversationID,
                    item.clientMsgID,
                    object : OpenIMLoginCallback {
                        override fun onSuccess() {}
                        override fun onError(code: Int, message: String) {}
                    },
                )
                // A new clientMsgID is created, so the resent message is a different message from
                // the failed one. Type 106 is rebuilt as plain text, or @ text when atUserList is
                // set.
                val clientMsgID = when (item.contentType) {
                    101, 106 -> if (item.atUserList.isNotEmpty()) {
                        OpenIMMessageManager.createTextAtMessage(item.text, item.atUserList, "")
                    } else {
                        OpenIMMessageManager.createTextMessage(item.text)
                    }
                    102 -> {
                        val localPath = item.pictureInfo?.localPath ?: ""
                        if (localPath.isEmpty()) {
                            if (AppConfig.App.debug) println("🟡 [ChatSM] 图片消息重发忽略：localPath 为空")
                            return@launch
                        }
                        OpenIMMessageManager.createImageMessageFromFullPath(localPath)
                    }
                    205 -> {
                        if (AppConfig.App.debug) println("🟡 [ChatSM] 红包消息不支持重试，请重新发送")
                        AppToast.show("请重新发送红包")
                        return@launch
                    }
                    else -> {
                        if (AppConfig.App.debug) {
                            println("🟡 [ChatSM] 暂不支持这个类型的消息重发 contentType=${item.contentType}")
                        }
                        return@launch
                    }
                }
                OpenIMMessageManager.setMessageEx(
                    clientMsgID,
                    buildSenderExtension(isGroupConversation, peerGroupID),
                )
                val sendingItem = item.copy(
                    clientMsgID = clientMsgID,
                    sendTime = System_currentTimeMillis(),
                    status = 1,
                    uploadProgress = 0,
                )
                // Appended without the duplicate check or sorting done by appendMessageIfAbsent.
                _messages.update { it + sendingItem }
                // Type 106 falls to UNKNOWN here, so sendText is null for it even though it was
                // created as text.
                val sendScene = when (item.contentType) {
                    101 -> MessageSendScene.TEXT
                    102 -> MessageSendScene.IMAGE
                    else -> MessageSendScene.UNKNOWN
                }
                val sendText = if (sendScene == MessageSendScene.TEXT) item.text else null
                // The progress callback only updates rows for pictures. Other types ignore the
                // offsets.
                val resendMsg = suspendSendMessage(clientMsgID, sendScene, sendText = sendText) { offset ->
                    if (item.contentType == 102) {
                        updateUploadProgress(clientMsgID, offset)
                    }
                }
                if (resendMsg != null) {
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] resendMessage 成功 serverMsgID=${resendMsg.serverMsgID}")
                    }
                    var sentItem = toUI(resendMsg, currentUserID, isGroupConversation)
                    if (item.contentType == 102) {
                        // Keep the local file path so the picture stays visible without a download
                        val localPath = item.pictureInfo?.localPath ?: ""
                        val pictureInfo = sentItem.pictureInfo?.copy(localPath = localPath)
                            ?: MessagePictureInfo(localPath)
                        sentItem = sentItem.copy(pictureInfo = pictureInfo)
                    }
                    // Replaced under the clientMsgID created above, which is the key of
                    // sendingItem.
                    replaceMessage(clientMsgID, sentItem)
                } else {
                    // A null result keeps the row and sets status 3 on it instead of removing it.
                    _messages.update { current ->
                        current.map {
                            if (it.clientMsgID == clientMsgID) it.copy(status = 3)
                            else it
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception is swallowed and only logged in debug builds. The row keeps
                // whatever status it had when the exception was thrown.
                if (AppConfig.App.debug) println("🟡 [ChatSM] 重发异常: ${e.message}")
            }
        }
    }

    fun enterMultiSelectMode(initialMsgId: String? = null) {
        _isMultiSelectMode.value = true
        _selectedMessageIds.value = if (initialMsgId != null) setOf(initialMsgId) else emptySet()
        // Quoting and multi-select are exclusive, so entering selection drops any pending quote.
        _quotedMessage.value = null
    }

    fun exitMultiSelectMode() {
        _isMultiSelectMode.value = false
        _selectedMessageIds.value = emptySet()
    }

    fun toggleMessageSelection(clientMsgID: String) {
        _selectedMessageIds.update { current ->
            if (current.contains(clientMsgID)) current - clientMsgID else current + clientMsgID
        }
    }

    fun getSelectedMessages(): List<MessageItemUI> {
        val ids = _selectedMessageIds.value
        if (ids.isEmpty()) return emptyList()
        // Results come back in sendTime order, not click order. Selected IDs that are no longer in
        // the list are skipped.
        return _messages.value
            .filter { it.clientMsgID in ids }
            .sortedBy { it.sendTime }
    }

    fun prepareBatchForward(): ForwardBatchData? {
        val selected = getSelectedMessages()
        if (selected.isEmpty()) return null
        val clientMsgIDs = selected.map { it.clientMsgID }
        val preview = selected.map { getMessagePreview(it) }
        // One message uses its preview as the title. A single shared sender gives
        // "<nickname>的聊天记录". A group uses showName, or "群聊" when it is blank. Otherwise a generic
        // title is used.
        val title = when {
            selected.size == 1 -> preview.first()
            selected.map { it.senderNickname }.distinct().size == 1 -> {
                "${selected.map { it.senderNickname }.distinct().first()}的聊天记录"
            }
            isGroupConversation -> "${showName.ifBlank { "群聊" }}的聊天记录"
            else -> "聊天记录"
        }
        return ForwardBatchData(clientMsgIDs, preview, title)
    }

    fun batchFavorite(onDone: (Int) -> Unit = {}) {
        val selected = getSelectedMessages()
        if (selected.isEmpty()) {
            AppToast.show("请选择消息")
            return
        }
        screenModelScope.launch {
            var count = 0
            // Items are sent one at a time. Failures are not counted, and onDone runs only when at
            // least one succeeds.
            selected.forEach { item ->
                val msgID = resolveForwardClientMsgID(
                    conversationID = conversationID,
                    item = item,
                    isGroupConversation = isGroupConversation,
                    currentUserID = currentUserID,
                    peerUserID = peerUserID,
                )
                // The ID comes from resolveForwardClientMsgID, not directly from item.clientMsgID.
                OpenIMManager.addFavorite(msgID).onSuccess { count++ }
            }
            if (count > 0) {
                AppToast.show("已收藏 $count 条消息")
                onDone(count)
            } else {
                AppToast.show("收藏失败")
            }
        }
    }

    fun batchDelete(onDone: (Int) -> Unit = {}) {
        val selected = getSelectedMessages()
        if (selected.isEmpty()) {
            AppToast.show("请选择消息")
            return
        }
        // An empty conversationID returns silently after the selection check, with no toast.
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            var count = 0
            selected.forEach { item ->
                val result = OpenIMMessageManager.deleteMessageFromLocalAndSvr(
                    conversationID = conversationID,
                    clientMsgID = item.clientMsgID,
                )
                val ok = result.isSuccess
                // Only rows whose server-and-local delete succeeded are removed from the list.
                // Failed ones stay visible.
                if (ok) {
                    count++
                    _messages.update { current ->
                        current.filter { it.clientMsgID != item.clientMsgID }
                    }
                }
            }
            if (count > 0) {
                AppToast.show("已删除 $count 条消息")
                onDone(count)
            } else {
                AppToast.show("删除失败")
            }
        }
    }

    fun copyMessage(item: MessageItemUI) {
        // Non-blank text always wins. Types outside 102–105 with blank text copy nothing.
        val text = item.text.ifBlank {
            when (item.contentType) {
                102 -> "[图片]"
                103 -> "[语音]"
                104 -> "[视频]"
                105 -> "[文件]"
                else -> ""
            }
        }
        if (text.isNotBlank()) {
            PlatformClipboard.copy(text)
            if (AppConfig.App.debug) println("🟢 [ChatSM] 已复制消息: ${text.take(50)}")
        }
    }

}
