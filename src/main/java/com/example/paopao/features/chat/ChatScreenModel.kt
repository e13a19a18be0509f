package com.example.paopao.features.chat

import androidx.compose.ui.text.input.TextFieldValue
import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.api.model.CallType
import com.example.paopao.api.model.NotificationAccountInfo
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.openim.OpenIMGroupMembersInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

class ChatScreenModel(
    val conversationID: String = "",
    val peerUserID: String = "",
    val peerGroupID: String = "",
    val showName: String = "陈雨桐",
    val faceURL: String = "",
    val conversationType: Int = 1,
    initialDraftText: String = "",
    val chatType: ChatType = if (conversationType == 2 || conversationType == 3) {
        /**
         * Types 2 and 3 map to GROUP and everything else to PERSONAL. This default applies only
         * when chatType is not passed in.
         */
        ChatType.GROUP
    } else {
        ChatType.PERSONAL
    },
    val userName: String = showName,
    val groupName: String = if (conversationType == 2 || conversationType == 3) showName else "",
    val memberCount: Int = 0,
) : ScreenModel {
    companion object {
        /**
         * Lenient parser: unknown keys are skipped, and null or unrecognised values for fields
         * that have defaults fall back to those defaults, so payload changes do not throw.
         */
        private val jsonParser = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }

        /**
         * Takes the peer out of a single-chat conversation ID. For example, "si_u1_u2" with self
         * "u1" gives "u2". It returns "" when there are fewer than two parts or every part equals
         * selfUserID.
         */
        private fun parsePeerUserID(conversationID: String, selfUserID: String): String {
            val stripped = conversationID.removePrefix("si_")
            val parts = stripped.split("_")
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfUserID } ?: ""
        }
    }

    private val memberRoleCache = mutableMapOf<String, Int>()

    // Reads conversationType directly, so it can disagree with a chatType that was passed in
    // explicitly.
    private val isGroupConversation: Boolean
        get() = conversationType == 2 || conversationType == 3

    // ===== 状态 =====

    private val _inputText = MutableStateFlow(TextFieldValue(""))
    val inputText: StateFlow<TextFieldValue> = _inputText.asStateFlow()

    private val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    val messages: StateFlow<List<MessageItemUI>> = _messages.asStateFlow()

    private val rtcCallMessages = mutableMapOf<String, String>()

    private val _quotedMessage = MutableStateFlow<MessageItemUI?>(null)
    val quotedMessage: StateFlow<MessageItemUI?> = _quotedMessage.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _hasMoreHistory = MutableStateFlow(true)
    val hasMoreHistory: StateFlow<Boolean> = _hasMoreHistory.asStateFlow()

    /** 多选模式 */
    private val _isMultiSelectMode = MutableStateFlow(false)
    val isMultiSelectMode: StateFlow<Boolean> = _isMultiSelectMode.asStateFlow()

    private val _selectedMessageIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedMessageIds: StateFlow<Set<String>> = _selectedMessageIds.asStateFlow()

    /** 用于渲染自己消息头像 */
    private val _selfFaceUrl = MutableStateFlow("")
    val selfFaceUrl: StateFlow<String> = _selfFaceUrl.asStateFlow()

    /** 通知账户信息 */
    private val _notificationAccount = MutableStateFlow<NotificationAccountInfo?>(null)
    val notificationAccount: StateFlow<NotificationAccountInfo?> = _notificationAccount.asStateFlow()

    /** 是否是系统账户 */
    private val _isSystemAccount = MutableStateFlow(false)
    // Exposes the system-account flag under the notification-account name.
    val isNotificationAccount: StateFlow<Boolean> = _isSystemAccount.asStateFlow()

    /** allowReceiveMsg 状态 */
    private val _allowReceiveMsg = MutableStateFlow(true)
    /** 是否应显示输入栏 */
    val shouldShowInputBar: StateFlow<Boolean> = _allowReceiveMsg.asStateFlow()

    /** 当前用户昵称 */
    private val _selfNickname = MutableStateFlow<String>("")

    /** 聊天页展示用 UI（带 fallback） */
    private val _displayFaceURL = MutableStateFlow(faceURL)
    val displayFaceURL: StateFlow<String> = _displayFaceURL.asStateFlow()

    // Starts from the constructor arguments so the header has something to show before any refresh
    // completes.
    private val _displayName = MutableStateFlow(showName)
    val displayName: StateFlow<String> = _displayName.asStateFlow()

    private val _peerSubtitle = MutableStateFlow("")
    val peerSubtitle: StateFlow<String> = _peerSubtitle.asStateFlow()

    private val _isPeerVip = MutableStateFlow(false)
    val isPeerVip: StateFlow<Boolean> = _isPeerVip.asStateFlow()

    private val _peerVipLevel = MutableStateFlow<Long>(0)
    val peerVipLevel: StateFlow<Long> = _peerVipLevel.asStateFlow()

    private val _isGroupOwnerVip = MutableStateFlow(false)
    val isGroupOwnerVip: StateFlow<Boolean> = _isGroupOwnerVip.asStateFlow()

    private val _isPeerPrettyNumber = MutableStateFlow(false)
    val isPeerPrettyNumber: StateFlow<Boolean> = _isPeerPrettyNumber.asStateFlow()

    private val _isGroupPrettyNumber = MutableStateFlow(false)
    val isGroupPrettyNumber: StateFlow<Boolean> = _isGroupPrettyNumber.asStateFlow()

    private val _showAnnouncementDialog = MutableStateFlow(false)
    val showAnnouncementDialog: StateFlow<Boolean> = _showAnnouncementDialog.asStateFlow()

    private val _groupOwnerID = MutableStateFlow("")
    val groupOwnerID: StateFlow<String> = _groupOwnerID.asStateFlow()

    private val _isAdminOrOwner = MutableStateFlow(false)
    val isAdminOrOwner: StateFlow<Boolean> = _isAdminOrOwner.asStateFlow()

    // Kept as the string flag "Y", not a Boolean. It defaults to "Y" until it is overwritten.
    private val _canViewBusinessCard = MutableStateFlow("Y")
    val canViewBusinessCard: StateFlow<String> = _canViewBusinessCard.asStateFlow()

    /** 悬赏开关 */
    private val _configReward = MutableStateFlow(false)
    val configReward: StateFlow<Boolean> = _configReward.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _muteReason = MutableStateFlow("")
    val muteReason: StateFlow<String> = _muteReason.asStateFlow()

    private val _isBlockedByPeer = MutableStateFlow(false)
    val isBlockedByPeer: StateFlow<Boolean> = _isBlockedByPeer.asStateFlow()

    private val _blockedHintMessage = MutableStateFlow("")
    val blockedHintMessage: StateFlow<String> = _blockedHintMessage.asStateFlow()

    private val _isKickedFromGroup = MutableStateFlow(false)
    val isKickedFromGroup: StateFlow<Boolean> = _isKickedFromGroup.asStateFlow()

    private val _kickedHintMessage = MutableStateFlow("")
    val kickedHintMessage: StateFlow<String> = _kickedHintMessage.asStateFlow()

    private val _isGroupValid = MutableStateFlow(true)
    val isGroupValid: StateFlow<Boolean> = _isGroupValid.asStateFlow()

    private val _isGroupBanned = MutableStateFlow(false)                 // 群是否被封禁
    val isGroupBanned: StateFlow<Boolean> = _isGroupBanned.asStateFlow()

    private val _peerRiskLevel = MutableStateFlow("")
    val peerRiskLevel: StateFlow<String> = _peerRiskLevel.asStateFlow()

    /** 群成员列表（用于 @ 选人） */
    private val _groupMembers = MutableStateFlow<List<OpenIMGroupMembersInfo>>(emptyList())
    /** 是否正在显示 @ 人选择器 */
    private val _showAtPicker = MutableStateFlow(false)
    val showAtPicker: StateFlow<Boolean> = _showAtPicker.asStateFlow()

    /** 输入框上次的文本长度（用于检测 @ 字符插入） */
    private var lastInputLength: Int = 0

    // Order matters: the draft and lastInputLength are set before any loading starts. Growth of
    // the input is then measured from the draft, so a restored "@" is not taken as a fresh
    // insertion.
    init {
        if (initialDraftText.isNotBlank()) {
            _inputText.value = TextFieldValue(initialDraftText)
            lastInputLength = initialDraftText.length
        }
        if (AppConfig.App.debug) {
            println(
                "\uD83D\uDFE2 [ChatSM] [open] 入参 conversationID=$conversationID conversationType=$conversationType chatType=$chatType peerUserID=$peerUserID peerGroupID=$peerGroupID showName=$showName faceURL=$faceURL groupName=$groupName memberCount=$memberCount currentUserID=${getCurrentUserID()} resolvedRecvID=${getRecvID()} resolvedGroupID=${getGroupID()}"
            )
        }
        // 系统号会话
        val isOfficial = conversationType == 1 && peerUserID.startsWith("official")
        // Only single chats (type 1) whose peer ID starts with "official" count as system
        // accounts. These always keep the input bar shown.
        if (isOfficial) {
            _isSystemAccount.value = true
            _allowReceiveMsg.value = true  // 系统号始终可接收消息
        }
        // 加载自己的头像 URL，用于渲染自己消息的发送者头像
        loadSelfFaceUrl()
        // 监听事件
        observeEvents()
        // 初始化禁言状态
        refreshMuteStatusFromCache()
        // With an empty conversationID, no history, read marking or info refresh is attempted.
        if (conversationID.isNotEmpty()) {
            // History is loaded only when loginStatus() returns 3. The other refresh steps below
            // run whatever the login status.
            if (OpenIMService.loginStatus() == 3) {
                loadHistory(initial = true)
            }
            markAllAsRead()
            refreshFromLocalCache()
            refreshGroupInfoIfNeeded()
            refreshFriendInfoIfNeeded()
            // The member list for @-mentions is fetched only for group conversations.
            if (isGroupConversation) loadGroupMembers()
        }
    }

    // A snapshot of the current value. Callers that need updates should collect displayFaceURL
    // instead.
    val peerFaceUrl: String
        get() = _displayFaceURL.value

    // Kotlin initializes properties in the order they are written, so the fields from here down
    // are set only after the init block ends. Nothing reached from init may read them.
    private val _showGroupCallBanner = MutableStateFlow(false)
    val showGroupCallBanner: StateFlow<Boolean> = _showGroupCallBanner.asStateFlow()

    private val _groupCallBannerText = MutableStateFlow("")
    val groupCallBannerText: StateFlow<String> = _groupCallBannerText.asStateFlow()

    /** 活动群通话的房间 ID */
    private val _activeGroupCallRoomID = MutableStateFlow("")
    val activeGroupCallRoomID: StateFlow<String> = _activeGroupCallRoomID.asStateFlow()

    /** 活动群通话类型 */
    private val _activeGroupCallType = MutableStateFlow(CallType.VOICE)
    val activeGroupCallType: StateFlow<CallType> = _activeGroupCallType.asStateFlow()

}
