package com.example.paopao.features.chat

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FriendApi
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.CallType
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.chat.widgets.AtMemberUI
import com.example.paopao.features.chat.widgets.AtRecentStore
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupMembersInfo
import com.example.paopao.openim.OpenIMLoginCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatScreenModel(
    val conversationID: String,
    private val peerUserID: String = "",
    private val peerNickname: String = "",
    private val peerFaceURL: String = "",
    private val peerGroupID: String = "",
    private val peerGroupName: String = "",
    private val peerGroupFaceURL: String = "",
    private val peerGroupMemberCount: Int = 0,
    private val conversationType: Int = 1
) : ScreenModel {

    private val _inputText = MutableStateFlow(TextFieldValue(""))
    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    // 当前登录用户头像和昵称（从本地缓存的用户信息读取）
    private val _selfFaceUrl = MutableStateFlow("")
    private val _selfNickname = MutableStateFlow("")
    private val _isMuted = MutableStateFlow(false)
    private val _muteReason = MutableStateFlow("")

    // ── checkBlack 数据 ──
    private val _isBlockedByPeer = MutableStateFlow(false)
    val isBlockedByPeer: StateFlow<Boolean> = _isBlockedByPeer.asStateFlow()
    private val _blockedHintMessage = MutableStateFlow("")

    // ── @成员相关状态 ──
    private val _groupMembers = MutableStateFlow<List<OpenIMGroupMembersInfo>>(emptyList())
    private val _showAtPicker = MutableStateFlow(false)           // 是否显示@选择面板
    private var lastInputLength = 0                        // 上一次输入长度（用于@字符触发检测）
    // ── Group Call ──
    private val _showGroupCallBanner = MutableStateFlow(false)
    val showGroupCallBanner: StateFlow<Boolean> = _showGroupCallBanner
    private val _groupCallBannerText = MutableStateFlow("")
    val groupCallBannerText: StateFlow<String> = _groupCallBannerText
    private val _activeGroupCallRoomID = MutableStateFlow("")
    val activeGroupCallRoomID: StateFlow<String> = _activeGroupCallRoomID
    private val _activeGroupCallType = MutableStateFlow(CallType.AUDIO)
    val activeGroupCallType: StateFlow<CallType> = _activeGroupCallType


    /**
     * 通过 FriendApi.checkBlack 检测是否被拉黑，并处理消息列表插入。
     */
    private suspend fun checkBlackAndInsertTip(uid: String) {
        try {
            val result = FriendApi.checkBlack(uid)
            AppLogger.d("ChatSM") { "checkBlack uid=$uid isBlockedByMe=${result.isBlockedByMe} isBlockedByPeer=${result.isBlockedByPeer} isBlocked=${result.isBlocked} status=${result.status} message=${result.message}" }

            // 更新单聊拉黑状态（驱动 isBlockedByPeer flow）
            _isBlockedByPeer.value = result.isBlockedByPeer
            // 保存服务端返回的拉黑提示文案
            if (result.isBlockedByPeer) {
                // The hint is only written while blocked by the peer. It is not cleared when that
                // flag turns false.
                _blockedHintMessage.value = result.message
            }

            // 黑名单提示条：status 非 normal/self 时插入，同文案的提示不重复插入
            if (result.status != "normal" && result.status != "self") {
                val tip = MessageItemUI(
                    id = "black_check_${uid}_${System_currentTimeMillis()}",
                    text = result.message,
                    timestamp = System_currentTimeMillis(),
                    isMentionMe = false, atWhoText = "", isRead = false,
                    faceUrl = "", nickname = "", viewType = 2,
                    isSelf = false, contentType = 1099,
                )
                _messages.update { current ->
                    if (current.none { it.contentType == 1099 && it.text == result.message }) {
                        (current + tip).sortedBy { it.timestamp }
                    } else current
                }
            }
        } catch (e: Exception) {
            AppLogger.w("ChatSM") { "checkBlack 失败: ${e.message}" }
        }
    }

    /**
     * 单聊且已登录时，异步拉取系统号详情。
     */
    private fun loadNotificationAccountIfNeeded() {
        // Only conversationType 1 proceeds. A blank peerUserID also returns early, before anything
        // is launched.
        if (conversationType != 1) return
        if (!AccountManager.isLoggedIn()) return
        val uid = peerUserID.ifBlank { return }
        AppLogger.d("ChatSM") { "检测到系统号(is_system=true)，开始请求详情: $uid" }
        screenModelScope.launch {
            loadNotificationAccountDetail(uid)
        }
    }

    /**
     * 从本地缓存加载当前登录用户的头像 URL 和昵称，供消息气泡使用
     */
    private fun loadSelfFaceUrl() {
        try {
            val cachedUser = MineApi.getCachedLocalUser()
            if (cachedUser != null) {
                _selfFaceUrl.value = cachedUser.portrait
                _selfNickname.value = cachedUser.nickname
            } else {
                // 无缓存时清空
                _selfFaceUrl.value = ""
                _selfNickname.value = ""
            }
        } catch (e: Exception) {
            AppLogger.w("ChatSM") { "loadSelfFaceUrl 失败: ${e.message}" }
        }
    }

    /**
     * 标记会话消息为已读
     */
    private fun markAllAsRead() {
        if (conversationID.isEmpty()) return
        if (!AccountManager.isLoggedIn()) {
            AppLogger.d("ChatSM") { "已登出，跳过 markConversationMessageAsRead" }
            return
        }
        OpenIMConversationManager.markConversationMessageAsRead(
            conversationID,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    AppLogger.d("ChatSM") { "markConversationMessageAsRead ok" }
                }

                override fun onError(code: Int, error: String) {
                    // 识别 SDK 被登出态丢弃错误，静默处理
                    if (isSdkLoggedOutError(code, error)) {
                        AppLogger.d("ChatSM") { "markConversationMessageAsRead 被登出态丢弃: $code" }
                        return
                    }
                    AppLogger.w("ChatSM") { "markConversationMessageAsRead 失败: $code $error" }
                }
            }
        )
    }

    /** 判定 SDK 是否因登出态丢弃请求（静默处理，不刷屏）*/
    private fun isSdkLoggedOutError(code: Int, error: String): Boolean {
        // Code 10005 counts as a logged-out discard whatever the message text is. Other codes fall
        // back to matching the text, ignoring case.
        if (code == 10005) return true
        val e = error.lowercase()
        return e.contains("database is closed") || e.contains("not login") || e.contains("sdk not init")
    }


    // ══════════════════════════════════════════
    // 输入框事件处理
    // ══════════════════════════════════════════

    fun onInputChanged(value: TextFieldValue) {
        _inputText.value = value
        val text = value.text
        // 群聊中新输入了结尾的 @ 时弹出成员选择面板
        if (isGroupConversation() && text.endsWith("@") && text.length > lastInputLength) {
            showAtMemberPicker()
        }
        lastInputLength = text.length
    }

    private fun showAtMemberPicker() {
        if (!isGroupConversation()) return
        _showAtPicker.value = true
        // Members are fetched only while the cached list is empty. An empty result means the fetch
        // runs again on the next "@".
        if (_groupMembers.value.isEmpty()) {
            loadGroupMembers()
        }
    }

    fun dismissAtMemberPicker() {
        _showAtPicker.value = false
    }

    fun selectAtMember(member: AtMemberUI, displayText: String) {
        val text = _inputText.value.text
        // 去掉触发面板的结尾 @，再拼接选中成员的显示文本
        val newText = (if (text.endsWith("@")) text.dropLast(1) else text) + displayText
        _inputText.value = TextFieldValue(newText, TextRange(newText.length))
        // Keeps the length baseline equal to the new text, so the next onInputChanged does not
        // count this insertion as growth.
        lastInputLength = newText.length
        _showAtPicker.value = false
        if (member.userID.isNotEmpty()) {
            AtRecentStore.addRecent(peerGroupID, member.userID, member.nickname, member.faceURL)
        }
    }

    fun atMentionMember(userID: String, nickname: String, faceURL: String) {
        if (!isGroupConversation() || nickname.isBlank()) return
        val text = _inputText.value.text
        // A trailing space ends the mention so that later typing is not read as part of the
        // nickname.
        val mention = "@$nickname "
        val newText = text + mention
        _inputText.value = TextFieldValue(newText, TextRange(newText.length))
        lastInputLength = newText.length
        if (userID.isNotEmpty()) {
            AtRecentStore.addRecent(peerGroupID, userID, nickname, faceURL)
        }
    }

    private fun loadGroupMembers() {
        if (peerGroupID.isEmpty()) return
        // The group ID is copied before launching, and the list reaches _groupMembers before the
        // mute check runs on it.
        val groupID = peerGroupID
        screenModelScope.launch {
            val members = OpenIMGroupManager.getGroupMemberList(groupID)
            _groupMembers.value = members
            refreshSelfMuteFromIM(members)
        }
    }

    /** 根据 OpenIM 群成员信息判断自己是否被个人禁言 */
    private fun refreshSelfMuteFromIM(members: List<OpenIMGroupMembersInfo>) {
        val self = members.firstOrNull { it.userID == currentUserID } ?: return
        val nowSec = currentTimeMillis() / 1000L
        val muteEndSec = self.muteEndTime / 1000L
        // The comparison uses whole seconds. muteEndTime 1700000000500 ms becomes 1700000000 s.
        // This only ever sets muted to true; it never clears it.
        if (muteEndSec > nowSec) {
            _isMuted.value = true
            _muteReason.value = "你已被禁言"
            AppLogger.d("ChatSM") { "个人禁言(OpenIM): muteEndTime=${self.muteEndTime} muteEndSec=$muteEndSec" }
        }
    }

    /**
     * 解析文本中的 @ 提及：按昵称匹配群成员，生成 @ 消息（106）或普通文本消息（101）的发送信息
     */
    private fun buildAtSendPayload(rawText: String): AtSendInfo {
        if (rawText.contains("@") && _groupMembers.value.isNotEmpty()) {
            // When two members share a nickname, toMap keeps the last one, so only that member's
            // userID can be mentioned under that name.
            val nameToUserID = _groupMembers.value
                .filter { it.nickname.isNotBlank() }
                .map { it.nickname to it.userID }
                .toMap()
            val atUserIDs = mutableListOf<String>()
            val atNames = mutableListOf<String>()
            // "@所有人" is added as the tag "AtAllTag" before any member, even if no member nickname
            // matches.
            if (rawText.contains("@所有人")) {
                atUserIDs.add("AtAllTag")
                atNames.add("所有人")
            }
            // 长昵称优先匹配
            for (name in nameToUserID.keys.sortedByDescending { it.length }) {
                if (rawText.contains("@$name")) {
                    val userID = nameToUserID[name]
                    if (userID == null || atUserIDs.contains(userID)) continue
                    atUserIDs.add(userID)
                    atNames.add(name)
                }
            }
            // Type 106 is used only if at least one ID was collected. Text with "@" that matches
            // no one is still sent as a plain 101 message.
            if (atUserIDs.isNotEmpty()) {
                return AtSendInfo(rawText, atUserIDs, atNames, 106)
            }
            return AtSendInfo(rawText, emptyList(), emptyList(), 101)
        }
        return AtSendInfo(rawText, emptyList(), emptyList(), 101)
    }

    fun saveDraft() {
        if (conversationID.isEmpty()) return
        // The draft is trimmed, so input made only of whitespace is saved as an empty string.
        val draft = _inputText.value.text.trim()
        OpenIMConversationManager.setConversationDraft(
            conversationID,
            draft,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    AppLogger.d("ChatSM") { "草稿已保存 conversationID=$conversationID draft=${draft.take(20)}" }
                }

                override fun onError(code: Int, error: String) {
                    AppLogger.w("ChatSM") { "草稿保存失败: $code $error" }
                }
            }
        )
    }

    private fun clearDraft() {
        if (conversationID.isEmpty()) return
        // Results are ignored on purpose: both callbacks are empty.
        OpenIMConversationManager.setConversationDraft(
            conversationID,
            "",
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                }

                override fun onError(code: Int, error: String) {
                }
            }
        )
    }
}
