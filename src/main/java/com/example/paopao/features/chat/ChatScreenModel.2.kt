package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.model.CallType
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.features.chat.widgets.AtMemberUI
import com.example.paopao.features.chat.widgets.AtRecentStore
import com.example.paopao.features.chat.widgets.getFirstLetter
import com.example.paopao.features.rtc.GroupCallManager
import com.example.paopao.features.rtc.GroupCallParticipant
import com.example.paopao.openim.OpenIMGroupMembersInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 聊天页面 ScreenModel
 * 管理聊天界面的所有业务逻辑和状态
 */
class ChatScreenModel(
    private val conversationID: String,
    private val peerUserID: String = "",    // 私聊场景下对方真实 userID
    private val peerGroupID: String = "",   // 群聊场景下群 ID
    private val conversationType: Int = 1, // 1: 单聊
) : ScreenModel {

    // ==================== 对方信息 ====================
    private val _displayFaceURL = MutableStateFlow("")
    private val _displayName = MutableStateFlow("")
    /** 群聊时为群公告 */
    private val _peerSubtitle = MutableStateFlow("")
    /** 群主是否为 VIP */
    private val _isGroupOwnerVip = MutableStateFlow(false)
    private val _isGroupPrettyNumber = MutableStateFlow(false)

    // ==================== 群公告弹窗 ====================
    private val _showAnnouncementDialog = MutableStateFlow(false)
    val showAnnouncementDialog: StateFlow<Boolean> = _showAnnouncementDialog.asStateFlow()

    /** 群是否被封禁 */
    private val _isGroupBanned = MutableStateFlow(false)

    // ==================== 群成员列表（@ 功能数据源）====================
    /** 群成员列表 */
    private val _groupMembers = MutableStateFlow<List<OpenIMGroupMembersInfo>>(emptyList())

    // ==================== 群语音/视频通话 Banner 状态 ====================
    /** 是否有进行中的群通话（显示 Banner） */
    private val _showGroupCallBanner = MutableStateFlow(false)
    /** Banner 显示文字，如 "3人正在语音通话中" */
    private val _groupCallBannerText = MutableStateFlow("")
    /** 当前活跃通话的 roomID */
    private val _activeGroupCallRoomID = MutableStateFlow("")
    /** 当前活跃通话的通话类型 */
    private val _activeGroupCallType = MutableStateFlow(CallType.AUDIO)

    // ==================== HealpersEffects API ====================

    /**
     * 获取 @ 成员选择器可用成员列表（转换为 UI 层轻量数据类）
     *
     * 过滤规则：
     * - 排除空昵称成员
     * - 不过滤自己
     */
    fun getAtPanelMembers(): List<AtMemberUI> {
        return _groupMembers.value
            .mapNotNull { member ->
                if (member.nickname.isBlank()) return@mapNotNull null
                AtMemberUI(
                    userID = member.userID,
                    nickname = member.nickname,
                    faceURL = member.faceURL,
                    firstLetter = getFirstLetter(member.nickname),
                )
            }
    }

    /** 获取最近@过的群成员（Chip 区域显示用） */
    fun getRecentAtMembers(): List<AtMemberUI> {
        if (peerGroupID.isEmpty()) return emptyList()
        // Recent @ entries for people who left the group are dropped. Before members load the set
        // is empty, so nothing is returned.
        val groupMemberUserIDs = _groupMembers.value.map { it.userID }.toSet()
        return AtRecentStore.getRecent(peerGroupID)
            .filter { it.userID in groupMemberUserIDs }
    }

    // ==================== 群通话 HealpersEffects API ====================

    /**
     * 获取群通话发起参与者列表（所有群成员，排除自己）
     * 成员列表为空时触发异步加载并返回空列表
     */
    fun getGroupMembersForCall(): List<GroupCallParticipant> {
        val members = _groupMembers.value
        // The load is not awaited, so this call returns empty. Callers must call again once
        // members are loaded.
        if (members.isEmpty()) {
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🟡 [ChatSM] 群成员列表为空，触发异步刷新，本次群呼叫将使用空列表")
            loadGroupMembers()
            return emptyList()
        }
        val currentUserID = getCurrentUserID()
        return members
            .filter { it.userID != currentUserID }
            .map { GroupCallParticipant(it.userID, it.nickname, it.faceURL) }
    }

    /**
     * 获取可供通话选择器使用的群成员列表（排除自己）
     */
    fun getGroupMembersForPicker(): List<OpenIMGroupMembersInfo> {
        val members = _groupMembers.value
        if (members.isEmpty()) {
            loadGroupMembers()
            return emptyList()
        }
        val currentUserID = getCurrentUserID()
        return members.filter { it.userID != currentUserID }
    }

    // ==================== 群通话 Banner HealpersEffects API ====================

    /**
     * 处理群聊通话活跃状态变更
     * 根据 isActive 决定是否显示 Banner
     */
    private fun handleGroupCallActiveState(event: AppEvent.RtcGroupCallActiveStateChanged) {
        if (!isGroupConversation()) return
        // 去掉 "sg_" 前缀后比较群 ID
        val targetGroupID = peerGroupID.removePrefix("sg_")
        val eventGroupID = event.groupID.removePrefix("sg_")
        // Without a group ID nothing can match, so the event is ignored rather than compared as an
        // empty string.
        if (targetGroupID.isEmpty()) return
        if (targetGroupID == eventGroupID) {
            if (event.isActive) {
                // Any callType other than "video" is shown as voice. CallType.from still receives
                // the raw string.
                val typeText = if (event.callType == "video") "视频" else "语音"
                _showGroupCallBanner.value = true
                _groupCallBannerText.value = "${event.participantCount}人正在${typeText}通话中"
                _activeGroupCallRoomID.value = event.roomID
                _activeGroupCallType.value = CallType.from(event.callType)
                if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 群通话悬浮条显示: ${_groupCallBannerText.value}")
            } else {
                // 群通话已结束，隐藏 Banner
                _showGroupCallBanner.value = false
                // The call type is left unchanged here. Clearing the room ID is what makes
                // joinActiveGroupCall return early.
                _groupCallBannerText.value = ""
                _activeGroupCallRoomID.value = ""
                if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 群通话悬浮条隐藏")
            }
        }
    }

    /**
     * 加入当前活跃群通话
     * @param onReady 交给 GroupCallManager.joinCall 的就绪回调
     */
    fun joinActiveGroupCall(onReady: () -> Unit = {}) {
        val roomID = _activeGroupCallRoomID.value
        // The room ID is only checked here, not passed on. Empty means no active call event has
        // been seen, or the call has ended.
        if (roomID.isEmpty()) {
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🟡 [ChatSM] 无法加入群通话: roomID 为空")
            return
        }
        if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 加入群通话 roomID=${_activeGroupCallRoomID.value}")
        GroupCallManager.joinCall(onReady)
    }

    private fun getCurrentUserID(): String = AccountManager.currentServerUserId

    // ==================== 单聊:推导对方 userID ====================

    /**
     * 从 peerUserID 或会话 ID 推导单聊对方用户 ID。
     */
    private fun getRecvID(): String {
        // conversationType 1 is single chat. Any other value yields no peer.
        if (conversationType != 1) return ""   // 群聊无意义
        if (peerUserID.isNotEmpty()) return peerUserID
        return parsePeerUserID(conversationID, getCurrentUserID())
    }

    companion object {
        /**
         * 解析 OpenIM 单聊会话 ID 中对方用户 ID。
         * 去掉 "si_" 前缀后按下划线分隔，返回第一个非自己的部分；不足两段时返回空。
         */
        private fun parsePeerUserID(conversationID: String, selfID: String): String {
            // Example: "si_u1_u2" with self "u1" splits to [u1, u2] and gives "u2". If both parts
            // equal self, or the ID has no underscore after the prefix, the result is empty. An ID
            // that itself contains "_" splits into more parts, and the first non-self piece is
            // taken.
            val parts = conversationID.removePrefix("si_").split("_")
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfID } ?: ""
        }
    }

    // ==================== 群聊:ID 工具 ====================

    private fun getImGroupID(): String {
        if (!isGroupConversation()) return ""
        return peerGroupID.ifEmpty { conversationID.removePrefix("sg_") }
    }

    /**
     * 获取群 ID（纯业务 ID，不含 sg_ 前缀）
     */
    private fun getGroupID(): String {
        if (!isGroupConversation()) return ""
        var gid = peerGroupID.ifEmpty { conversationID }
        // 循环去掉所有 sg_ 前缀，防止双重/多重前缀
        while (gid.startsWith("sg_")) {
            gid = gid.removePrefix("sg_")
        }
        return gid
    }

    // ==================== 群聊:远程刷新 ====================

    /**
     * 已登录时异步拉取最新群信息。
     */
    internal fun refreshGroupInfoIfNeeded() {
        if (!isGroupConversation()) return
        val groupID = getGroupID()
        if (groupID.isBlank()) return
        // Remote fetches need a session. Local cache refresh does not check login, only that a
        // user ID exists.
        if (!AccountManager.isLoggedIn) return
        // The fetch runs in screenModelScope, so it is cancelled when this model is disposed.
        screenModelScope.launch {
            fetchGroupInfo(groupID, this@ChatScreenModel)
        }
    }

    /**
     * 从本地数据库缓存同步群信息到界面状态。
     */
    internal fun refreshFromLocalCache() {
        if (!isGroupConversation()) return
        val groupID = getGroupID()
        if (groupID.isBlank()) return
        val userID = getCurrentUserID()
        if (userID.isEmpty()) return
        try {
            // If any later step throws, the fields set before it stay updated. The error is only
            // logged in debug builds.
            val group: ChatGroup? = ChatDatabaseManager.instance.getGroupById(groupID, userID)
            if (group == null) return

            // Blank cached values do not clear the name or avatar already shown. The notice below
            // is copied even when empty.
            if (group.portrait.isNotEmpty() && group.portrait != _displayFaceURL.value) {
                _displayFaceURL.value = group.portrait
            }
            if (group.groupName.isNotEmpty() && group.groupName != _displayName.value) {
                _displayName.value = group.groupName
            }
            // 始终同步群主 VIP 与靓号状态；StateFlow 赋相同值时不会触发更新
            _isGroupOwnerVip.value = group.ownerIsVip
            _isGroupPrettyNumber.value = group.isPrettyNumber
            if (group.notice != _peerSubtitle.value) {
                _peerSubtitle.value = group.notice
            }
            // 同步禁言、管理员与奖励配置
            applyMuteStatus(group)
            applyAdminStatus(group)
            applyRewardConfig(group)
            _isGroupBanned.value = group.isBanned
        } catch (e: Throwable) {
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🟡 [ChatSM] refreshFromLocalCache 失败: ${e.message}")
        }
    }

    // ==================== 群公告弹窗逻辑 ====================

    /**
     * 生成群公告已读标记 key（per-user + per-group）
     * 用 user 级别存储，同一设备多账号互不干扰。
     */
    private fun announcementSeenKey(): String {
        // Example key: "announcement_seen_u1_123". An empty result means not logged in or not a
        // group, and callers then skip both reading and writing.
        val userID = getCurrentUserID()
        if (userID.isEmpty()) return ""
        val groupID = getGroupID()
        if (groupID.isEmpty()) return ""
        return "announcement_seen_${userID}_$groupID"
    }

    /**
     * 检查用户是否已查看过当前公告，未查看过则自动弹出（per-user per-group 按 notice 去重）。
     */
    private fun tryAutoShowAnnouncement(notice: String) {
        val seenKey = announcementSeenKey()
        if (seenKey.isEmpty()) return
        val lastSeenNotice = SettingsManager.get(seenKey, "")
        // Deduplication is by notice text, so an edited notice pops up again. An empty notice
        // equals the default and never opens the dialog.
        if (lastSeenNotice == notice) {
            return
        }
        if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 群公告首次弹窗 groupID=$peerGroupID notice=${notice.take(30)}...")
        _showAnnouncementDialog.value = true
    }

    /** 手动显示群公告弹窗（不写已读标记） */
    fun showAnnouncementDialog() {
        // The seen mark is written only on dismiss, so opening the dialog manually does not change
        // whether it auto-opens later.
        _showAnnouncementDialog.value = true
    }

    /** 关闭弹窗 → 标记当前公告已读 */
    fun dismissAnnouncementDialog() {
        _showAnnouncementDialog.value = false
        val seenKey = announcementSeenKey()
        val currentNotice = _peerSubtitle.value
        // A blank notice is never stored as seen.
        if (seenKey.isNotEmpty() && currentNotice.isNotBlank()) {
            SettingsManager.put(seenKey, currentNotice)
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 公告已读标记 key=$seenKey notice=${currentNotice.take(30)}...")
        }
    }

    /**
     * 异步加载群 ownerID
     */
    private fun loadGroupOwnerID(gid: String) {
        if (gid.isBlank()) return
        screenModelScope.launch {
            fetchGroupOwnerID(gid, this@ChatScreenModel)
        }
    }

    internal fun refreshFriendInfoIfNeeded() {
        if (conversationType != 1) return
        val userID = getRecvID()
        if (userID.isBlank()) return
        if (!AccountManager.isLoggedIn) return
        screenModelScope.launch {
            fetchFriendInfo(userID, this@ChatScreenModel)
        }
    }

}
