/*
 * Drives one chat screen, either one-to-one or group. It holds the state the UI collects as
 * StateFlows and changes it from user actions, paged history loads, app-bus events and IM SDK
 * callbacks. On construction it works out the peer and group IDs, reads local caches, subscribes
 * to AppEventBus and, when logged in, loads the first history page. Most sends create an SDK
 * message, attach the sender extension JSON, show an optimistic SENDING bubble, await
 * suspendSendMessage, then swap in the server copy or mark it FAILED. Every path edits the shared
 * _messages list through update or compareAndSet loops, and clientMsgID is the identity used for
 * dedup, replacement and removal.
 */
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
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.features.chat.widgets.AtMemberUI
import com.example.paopao.features.chat.widgets.AtRecentStore
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.features.rtc.GroupCallManager
import com.example.paopao.features.rtc.GroupCallParticipant
import kotlinx.coroutines.launch
import androidx.compose.ui.text.TextRange
import com.example.paopao.api.FriendApi
import com.example.paopao.api.MineApi
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMLoginCallback
import kotlinx.coroutines.flow.update
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.emoji.EmojiItemUI
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.features.notification.BusinessNotificationPayload
import com.example.paopao.features.notification.GiftNotificationCardPayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import com.example.paopao.openim.parseAtTextInfo
import kotlinx.serialization.json.longOrNull
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.FavoriteApi
import com.example.paopao.api.model.FavoriteCreateRequest
import com.example.paopao.api.model.GiftConfig
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.redpacket.RedPacketPayload
import com.example.paopao.features.transfer.TransferPayload
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.features.gift.GiftEffectPlayedSyncer
import com.example.paopao.features.gift.GiftMessagePayload
import com.example.paopao.features.gift.GiftPlayedStore
import com.example.paopao.features.reward.RewardPayload
import com.example.paopao.features.transfer.TransferClaimStore
import com.example.paopao.openim.OpenIMMessageInfo
import kotlin.io.encoding.Base64
import com.example.paopao.features.gift.GiftResourceManager
import com.example.paopao.features.gift.effect.GiftEffectPlayer
import com.example.paopao.features.redpacket.RedPacketClaimNotifyPayload
import com.example.paopao.openim.OpenIMMessageParser
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import com.example.paopao.api.RedPacketApi
import com.example.paopao.features.redpacket.RedPacketClaimStore
import com.example.paopao.api.TransferApi
import com.example.paopao.features.redpacket.RedPacketClaimResult
import com.example.paopao.features.transfer.TransferClaimNotifyPayload
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.openim.OpenIMGroupInfo
import com.example.paopao.api.GroupApi
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import com.example.paopao.openim.MessageSendContext
import com.example.paopao.openim.MessageSendInterceptor
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.serialization.json.JsonArray
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Several defaults are derived from conversationType: 2 or 3 gives ChatType.GROUP and copies
 * showName into groupName, and anything else gives PERSONAL with an empty groupName. For example,
 * conversationType = 3 and showName "Team" yield chatType GROUP and groupName "Team".
 * initialDraftText is not stored as a property; init only copies it into the input field.
 */
class ChatScreenModel(
    val conversationID: String = "",
    val peerUserID: String = "",
    val peerGroupID: String = "",
    val showName: String = "陈雨桐",
    val faceURL: String = "",
    val conversationType: Int = 1,
    initialDraftText: String = "",
    val chatType: ChatType = if (conversationType == 2 || conversationType == 3) {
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
         * One lenient parser is shared by every JSON read in the class. ignoreUnknownKeys lets
         * payloads carry extra fields, isLenient accepts loosely formatted JSON, and
         * coerceInputValues substitutes defaults for nulls or unknown values, so partly malformed
         * custom data still parses instead of throwing.
         */
        private val jsonParser = Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
        }

        /**
         * Used when no explicit peer is known. It strips a leading "si_", splits on underscores
         * and returns the first part that is not the current user. Example: "si_100_200" with self
         * "200" gives ["100","200"] and returns "100". With fewer than two parts, or when every
         * part equals self, the result is "", which callers treat as "no peer".
         */
        private fun parsePeerUserID(conversationID: String, selfUserID: String): String {
            val stripped = conversationID.removePrefix("si_")
            val parts = stripped.split("_")
            if (parts.size < 2) return ""
            return parts.firstOrNull { it != selfUserID } ?: ""
        }

        /**
         * Reads the "action" field of a message's custom data. A null customElem falls back to "",
         * which fails to parse, so the result is null, just as it is for non-object JSON or a
         * missing key. mergeRtcHistoryToUi relies on this null to skip messages when it classifies
         * invite, hangup and reject.
         */
        private fun actionOf(info: OpenIMMessageInfo): String? {
            return try {
                jsonParser.parseToJsonElement(info.customElem?.data ?: "")
                    .jsonObject["action"]?.jsonPrimitive?.content
            } catch (_: Exception) {
                null
            }
        }

        internal const val TAG = "ChatSM"
    }

    // These accessors are evaluated on every read, so they follow AccountManager and the
    // constructor values at call time rather than a snapshot. The JvmName renames the property
    // getter so it does not collide on the JVM with the getCurrentUserID() function.
    internal val currentUserID: String @JvmName("currentUserIDValue") get() = getCurrentUserID()
    internal val recvID: String get() = getRecvID()
    internal val imGroupID: String get() = getImGroupID()
    internal val groupID: String get() = getGroupID()
    // Renamed on the JVM because the isGroupConversation property getter would otherwise have the
    // same signature as this function.
    @JvmName("isGroupConversationNow") internal fun isGroupConversation() = isGroupConversation
    internal fun getPeerGroupID() = peerGroupID

    // Keyed "groupID_userID" (for example "42_u7") with the member's roleLevel.
    // handleGroupMemberInfoChanged writes it and only stores non-zero levels.
    private val memberRoleCache = mutableMapOf<String, Int>()

    // Types 2 and 3 both count as group chats. This is the same test the constructor uses for
    // chatType and groupName, and every group-only path checks it.
    internal val isGroupConversation: Boolean
        get() = conversationType == 2 || conversationType == 3

    // ===== 状态 =====

    private val _inputText = MutableStateFlow(TextFieldValue(""))
    // The whole TextFieldValue is kept so the cursor and selection survive. Code that rewrites the
    // text (selectAtMember, atMentionMember) places the cursor at the end with TextRange(length).
    val inputText: StateFlow<TextFieldValue> = _inputText.asStateFlow()

    // The shared message list, internal so helper loaders and tasks in this package can write to
    // it. Writers must go through update or compareAndSet so concurrent changes are not lost. Some
    // insert paths re-sort by sendTime while others append at the end.
    internal val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    val messages: StateFlow<List<MessageItemUI>> = _messages.asStateFlow()

    // Maps roomID to the clientMsgID of the invite bubble for a live call. handleRtcCallMessage
    // adds an entry on invite and removes it on reject or hangup, so accept, reject and hangup
    // signals for the same room update that one bubble.
    private val rtcCallMessages = mutableMapOf<String, String>()

    // While non-null, sendMessage takes the quoted-reply path and clears it. enterMultiSelectMode
    // and clearQuote also reset it.
    private val _quotedMessage = MutableStateFlow<MessageItemUI?>(null)
    val quotedMessage: StateFlow<MessageItemUI?> = _quotedMessage.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Set to !isEnd after each successful page. When it is false, non-initial loadHistory calls
    // return at once; a failed load leaves it unchanged.
    internal val _hasMoreHistory = MutableStateFlow(true)
    val hasMoreHistory: StateFlow<Boolean> = _hasMoreHistory.asStateFlow()

    /** 多选模式 */
    private val _isMultiSelectMode = MutableStateFlow(false)
    // While this is true the UI selects messages instead of acting on them. enterMultiSelectMode
    // and exitMultiSelectMode switch it and reset the selection.
    val isMultiSelectMode: StateFlow<Boolean> = _isMultiSelectMode.asStateFlow()

    private val _selectedMessageIds = MutableStateFlow<Set<String>>(emptySet())
    // A set of clientMsgIDs. IDs whose message has since left _messages are ignored by
    // getSelectedMessages.
    val selectedMessageIds: StateFlow<Set<String>> = _selectedMessageIds.asStateFlow()

    /** 用于渲染自己消息头像 */
    internal val _selfFaceUrl = MutableStateFlow("")
    // Filled from the cached local user by loadSelfFaceUrl and used for the avatar on optimistic
    // own bubbles.
    val selfFaceUrl: StateFlow<String> = _selfFaceUrl.asStateFlow()

    /** 通知账户信息 */
    internal val _notificationAccount = MutableStateFlow<NotificationAccountInfo?>(null)
    // Holds the notification-account details that NotificationAccountLoader reports back into this
    // model.
    val notificationAccount: StateFlow<NotificationAccountInfo?> = _notificationAccount.asStateFlow()

    /** 是否是系统账户 */
    internal val _isSystemAccount = MutableStateFlow(false)
    // Exposes _isSystemAccount. It is set in init for single chats whose peerUserID starts with
    // "official" and again by handleFriendProfileRefreshed.
    val isNotificationAccount: StateFlow<Boolean> = _isSystemAccount.asStateFlow()

    /** allowReceiveMsg 状态 */
    internal val _allowReceiveMsg = MutableStateFlow(true)
    /** 是否应显示输入栏 */
    val shouldShowInputBar: StateFlow<Boolean> = _allowReceiveMsg.asStateFlow()

    /** 当前用户昵称 */
    internal val _selfNickname = MutableStateFlow<String>("")

    /** 聊天页展示用 UI（带 fallback） */
    internal val _displayFaceURL = MutableStateFlow(faceURL)
    // Starts from the constructor faceURL. The refresh paths in this class replace it only with
    // non-empty portraits that differ from the current value.
    val displayFaceURL: StateFlow<String> = _displayFaceURL.asStateFlow()

    internal val _displayName = MutableStateFlow(showName)
    val displayName: StateFlow<String> = _displayName.asStateFlow()

    internal val _peerSubtitle = MutableStateFlow("")
    // In group chats this holds the group notice. dismissAnnouncementDialog stores this value as
    // the notice that has been seen.
    val peerSubtitle: StateFlow<String> = _peerSubtitle.asStateFlow()

    internal val _isPeerVip = MutableStateFlow(false)
    val isPeerVip: StateFlow<Boolean> = _isPeerVip.asStateFlow()

    internal val _peerVipLevel = MutableStateFlow<Long>(0)
    // Taken from friend.vipLevel when the friend profile is refreshed. It stays 0 until then.
    val peerVipLevel: StateFlow<Long> = _peerVipLevel.asStateFlow()

    internal val _isGroupOwnerVip = MutableStateFlow(false)
    // Refreshed from the cached group's ownerIsVip whenever refreshFromLocalCache runs.
    val isGroupOwnerVip: StateFlow<Boolean> = _isGroupOwnerVip.asStateFlow()

    internal val _isPeerPrettyNumber = MutableStateFlow(false)
    val isPeerPrettyNumber: StateFlow<Boolean> = _isPeerPrettyNumber.asStateFlow()

    internal val _isGroupPrettyNumber = MutableStateFlow(false)
    // Refreshed from the cached group's isPrettyNumber whenever refreshFromLocalCache runs.
    val isGroupPrettyNumber: StateFlow<Boolean> = _isGroupPrettyNumber.asStateFlow()

    private val _showAnnouncementDialog = MutableStateFlow(false)
    // Raised by tryAutoShowAnnouncement or showAnnouncementDialog and lowered by
    // dismissAnnouncementDialog, which is also where the notice is marked as seen.
    val showAnnouncementDialog: StateFlow<Boolean> = _showAnnouncementDialog.asStateFlow()

    internal val _groupOwnerID = MutableStateFlow("")
    val groupOwnerID: StateFlow<String> = _groupOwnerID.asStateFlow()

    internal val _isAdminOrOwner = MutableStateFlow(false)
    // True when the cached group memberType is master, owner, manager or admin, compared
    // case-insensitively. revokeMessage lets such users skip the own-message and time-limit
    // checks.
    val isAdminOrOwner: StateFlow<Boolean> = _isAdminOrOwner.asStateFlow()

    internal val _canViewBusinessCard = MutableStateFlow("Y")
    // A "Y"/"N"-style string flag, not a Boolean. Only handleGroupSettingsSynced updates it here,
    // from group.canViewBusinessCard.
    val canViewBusinessCard: StateFlow<String> = _canViewBusinessCard.asStateFlow()

    /** 悬赏开关 */
    private val _configReward = MutableStateFlow(false)
    // True only when the cached group's configReward equals "Y". sendReward refuses to send while
    // it is false.
    val configReward: StateFlow<Boolean> = _configReward.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    // Several sources write this flag and the last writer wins: the cached speak flags, the OpenIM
    // member muteEndTime, the mute-status API and group-settings notice payloads. sendMessage
    // blocks while it is true and shows the reason in a toast.
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _muteReason = MutableStateFlow("")
    // Empty whenever a writer clears the mute. sendMessage falls back to a generic text when it is
    // blank.
    val muteReason: StateFlow<String> = _muteReason.asStateFlow()

    private val _isBlockedByPeer = MutableStateFlow(false)
    // Set from FriendApi.checkBlack. sendMessage and sendLocation refuse to send while it is true.
    val isBlockedByPeer: StateFlow<Boolean> = _isBlockedByPeer.asStateFlow()

    private val _blockedHintMessage = MutableStateFlow("")
    // Keeps the last server text from a blocked result. A later unblocked check does not clear it.
    val blockedHintMessage: StateFlow<String> = _blockedHintMessage.asStateFlow()

    private val _isKickedFromGroup = MutableStateFlow(false)
    // Set by checkKickedStatus when the user is no longer a member. The send paths refuse while it
    // is true.
    val isKickedFromGroup: StateFlow<Boolean> = _isKickedFromGroup.asStateFlow()

    private val _kickedHintMessage = MutableStateFlow("")
    // The hint text chosen in checkKickedStatus; the same text is used for the local tip row.
    val kickedHintMessage: StateFlow<String> = _kickedHintMessage.asStateFlow()

    internal val _isGroupValid = MutableStateFlow(true)
    val isGroupValid: StateFlow<Boolean> = _isGroupValid.asStateFlow()

    internal val _isGroupBanned = MutableStateFlow(false)                 // 群是否被封禁
    // Copied from the cached group's isBanned in refreshFromLocalCache.
    val isGroupBanned: StateFlow<Boolean> = _isGroupBanned.asStateFlow()

    internal val _peerRiskLevel = MutableStateFlow("")
    val peerRiskLevel: StateFlow<String> = _peerRiskLevel.asStateFlow()

    /** 群成员列表（用于 @ 选人） */
    internal val _groupMembers = MutableStateFlow<List<OpenIMGroupMembersInfo>>(emptyList())
    /** 是否正在显示 @ 人选择器 */
    private val _showAtPicker = MutableStateFlow(false)
    // Raised by a newly typed trailing "@" in a group. It is lowered on dismissal or when a member
    // is picked.
    val showAtPicker: StateFlow<Boolean> = _showAtPicker.asStateFlow()

    /** 输入框上次的文本长度（用于检测 @ 字符插入） */
    private var lastInputLength: Int = 0

    // Kotlin runs property initializers and init blocks in source order, so the call-banner flows
    // and _atMeTargetChevronMessageId declared below do not exist yet while this block runs.
    // Anything called synchronously from here must not touch them.
    init {
        // A blank draft is ignored. Otherwise the draft becomes the input and lastInputLength
        // matches it, so a draft already ending in "@" does not open the picker.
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
        // Without a conversationID no history, read mark, group or friend refresh, or member load
        // is started.
        if (conversationID.isNotEmpty()) {
            // History is requested from here only when OpenIMService.loginStatus() returns 3.
            // markAllAsRead and the refreshes still run and apply their own login checks.
            if (OpenIMService.loginStatus() == 3) {
                loadHistory(initial = true)
            }
            markAllAsRead()
            refreshFromLocalCache()
            refreshGroupInfoIfNeeded()
            refreshFriendInfoIfNeeded()
            // Group members are loaded up front so the @ picker, @ parsing and call pickers have
            // data. loadGroupMembers itself needs a non-empty peerGroupID.
            if (isGroupConversation) loadGroupMembers()
        }
    }

    // A plain read of the current value for non-Compose callers; it does not notify anyone when
    // the value changes.
    val peerFaceUrl: String
        get() = _displayFaceURL.value

    private val _showGroupCallBanner = MutableStateFlow(false)
    // Written only by handleGroupCallActiveState when an event for this group arrives.
    val showGroupCallBanner: StateFlow<Boolean> = _showGroupCallBanner.asStateFlow()

    private val _groupCallBannerText = MutableStateFlow("")
    val groupCallBannerText: StateFlow<String> = _groupCallBannerText.asStateFlow()

    /** 活动群通话的房间 ID */
    private val _activeGroupCallRoomID = MutableStateFlow("")
    // Kept while the banner is visible. joinActiveGroupCall refuses while it is empty.
    val activeGroupCallRoomID: StateFlow<String> = _activeGroupCallRoomID.asStateFlow()

    /** 活动群通话类型 */
    private val _activeGroupCallType = MutableStateFlow(CallType.VOICE)
    // Not reset when a call ends, so it keeps the last active call's type.
    val activeGroupCallType: StateFlow<CallType> = _activeGroupCallType.asStateFlow()


    // ==================== HealpersEffects API ====================

    /**
     * 获取 @ 成员选择器可用成员列表（转换为 UI 层轻量数据类）
     *
     * 过滤规则：
     * - 排除空昵称成员
     * - 不过滤自己
     */
    fun getAtPanelMembers(): List<AtMemberUI> {
        // Members with a blank nickname are dropped and the current user is kept. firstLetter
        // comes from computeSection on the nickname so the panel can group entries by index
        // letter.
        return _groupMembers.value
            .mapNotNull { member ->
                if (member.nickname.isBlank()) return@mapNotNull null
                AtMemberUI(
                    userID = member.userID,
                    nickname = member.nickname,
                    faceURL = member.faceURL,
                    firstLetter = computeSection(member.nickname),
                )
            }
    }

    /** 获取最近@过的群成员（Chip 区域显示用） */
    fun getRecentAtMembers(): List<AtMemberUI> {
        // Recent mentions are intersected with the loaded member set so people who left are
        // hidden. Before the member list loads the set is empty, so this returns an empty list.
        if (peerGroupID.isEmpty()) return emptyList()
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
        // When members are not loaded yet, this starts a load and returns empty at once; only a
        // later call sees the members. Otherwise every member except the current user becomes a
        // participant.
        val members = _groupMembers.value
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
        // Same contract as getGroupMembersForCall, but returns the raw member objects for the
        // picker.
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
    internal fun handleGroupCallActiveState(event: AppEvent.RtcGroupCallActiveStateChanged) {
        // Both group IDs lose one "sg_" prefix before comparison, so peerGroupID "sg_42" matches
        // an event groupID of "42". Events for other groups, and single chats, are ignored.
        if (!isGroupConversation()) return
        // 去掉 "sg_" 前缀后比较群 ID
        val targetGroupID = peerGroupID.removePrefix("sg_")
        val eventGroupID = event.groupID.removePrefix("sg_")
        if (targetGroupID.isEmpty()) return
        if (targetGroupID == eventGroupID) {
            if (event.isActive) {
                // Only "video" gives the video label; any other callType shows voice. Example:
                // participantCount 3 with "video" gives "3人正在视频通话中".
                val typeText = if (event.callType == "video") "视频" else "语音"
                _showGroupCallBanner.value = true
                _groupCallBannerText.value = "${event.participantCount}人正在${typeText}通话中"
                _activeGroupCallRoomID.value = event.roomID
                _activeGroupCallType.value = CallType.from(event.callType)
                if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 群通话悬浮条显示: ${_groupCallBannerText.value}")
            } else {
                // 群通话已结束，隐藏 Banner
                _showGroupCallBanner.value = false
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
        // The roomID only gates the call; it is not passed to GroupCallManager.joinCall.
        val roomID = _activeGroupCallRoomID.value
        if (roomID.isEmpty()) {
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🟡 [ChatSM] 无法加入群通话: roomID 为空")
            return
        }
        if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 加入群通话 roomID=${_activeGroupCallRoomID.value}")
        GroupCallManager.joinCall(onReady)
    }

    // Read fresh from AccountManager on each call, so an account switch shows up immediately.
    internal fun getCurrentUserID(): String = AccountManager.currentServerUserId

    // ==================== 单聊:推导对方 userID ====================

    /**
     * 从 peerUserID 或会话 ID 推导单聊对方用户 ID。
     */
    private fun getRecvID(): String {
        // Returns "" for any conversationType other than 1. An explicit peerUserID wins over
        // parsing the conversationID.
        if (conversationType != 1) return ""   // 群聊无意义
        if (peerUserID.isNotEmpty()) return peerUserID
        return parsePeerUserID(conversationID, getCurrentUserID())
    }

    // ==================== 群聊:ID 工具 ====================

    private fun getImGroupID(): String {
        // The group ID used with the SDK for sends, receipts and conversation matching.
        // peerGroupID is used unchanged, even with a prefix; otherwise one "sg_" is stripped from
        // conversationID. Example: peerGroupID "" and conversationID "sg_sg_9" give "sg_9" here
        // but "9" from getGroupID.
        if (!isGroupConversation()) return ""
        return peerGroupID.ifEmpty { conversationID.removePrefix("sg_") }
    }

    /**
     * 获取群 ID（纯业务 ID，不含 sg_ 前缀）
     */
    private fun getGroupID(): String {
        if (!isGroupConversation()) return ""
        // The business ID used for the local DB, the APIs and settings keys. Every leading "sg_"
        // is stripped, so "sg_sg_77" becomes "77".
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
        // Skipped for single chats, blank IDs or a logged-out account. The refresh runs in
        // screenModelScope, so it is cancelled when the screen model is disposed.
        if (!isGroupConversation()) return
        val groupID = getGroupID()
        if (groupID.isBlank()) return
        if (!AccountManager.isLoggedIn) return
        screenModelScope.launch {
            refreshGroupInfo(groupID)
        }
    }

    /**
     * 从本地数据库缓存同步群信息到界面状态。
     */
    internal fun refreshFromLocalCache() {
        // Reads the local DB synchronously on the caller's thread. Name and portrait are replaced
        // only with non-empty values, while the notice is copied even when empty so a removed
        // notice clears the subtitle. Unlike handleGroupSettingsSynced it also sets the owner VIP,
        // pretty-number and banned flags, but not _canViewBusinessCard. Errors are logged in debug
        // builds and otherwise swallowed.
        if (!isGroupConversation()) return
        val groupID = getGroupID()
        if (groupID.isBlank()) return
        val userID = getCurrentUserID()
        if (userID.isEmpty()) return
        try {
            val group: ChatGroup? = ChatDatabaseManager.instance.getGroupById(groupID, userID)
            if (group == null) return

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
        // Example: user "u1" and group "g9" give "announcement_seen_u1_g9". An empty result means
        // either ID is missing, and callers then skip storage entirely.
        val userID = getCurrentUserID()
        if (userID.isEmpty()) return ""
        val groupID = getGroupID()
        if (groupID.isEmpty()) return ""
        return "announcement_seen_${userID}_$groupID"
    }

    /**
     * 检查用户是否已查看过当前公告，未查看过则自动弹出（per-user per-group 按 notice 去重）。
     */
    internal fun tryAutoShowAnnouncement(notice: String) {
        // The stored value is the notice text the user last dismissed, so any change to the notice
        // text shows the dialog again. Nothing is written here; marking happens in
        // dismissAnnouncementDialog.
        val seenKey = announcementSeenKey()
        if (seenKey.isEmpty()) return
        val lastSeenNotice = SettingsManager.get(seenKey, "")
        if (lastSeenNotice == notice) {
            return
        }
        if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 群公告首次弹窗 groupID=$peerGroupID notice=${notice.take(30)}...")
        _showAnnouncementDialog.value = true
    }

    /** 手动显示群公告弹窗（不写已读标记） */
    fun showAnnouncementDialog() {
        _showAnnouncementDialog.value = true
    }

    /** 关闭弹窗 → 标记当前公告已读 */
    fun dismissAnnouncementDialog() {
        // Records _peerSubtitle as seen, not the notice passed to tryAutoShowAnnouncement. A blank
        // notice is never stored, so a later non-blank notice still pops up.
        _showAnnouncementDialog.value = false
        val seenKey = announcementSeenKey()
        val currentNotice = _peerSubtitle.value
        if (seenKey.isNotEmpty() && currentNotice.isNotBlank()) {
            SettingsManager.put(seenKey, currentNotice)
            if (com.example.paopao.core.config.AppConfig.App.debug) println("🟢 [ChatSM] 公告已读标记 key=$seenKey notice=${currentNotice.take(30)}...")
        }
    }

    /**
     * 异步加载群 ownerID
     */
    internal fun loadGroupOwnerID(gid: String) {
        // A blank gid is ignored. The loader runs in screenModelScope and reports back through
        // this model.
        if (gid.isBlank()) return
        screenModelScope.launch {
            GroupOwnerIdLoader(gid, this@ChatScreenModel).run()
        }
    }

    // The single-chat counterpart of refreshGroupInfoIfNeeded. It needs a resolvable peer ID and a
    // logged-in account.
    internal fun refreshFriendInfoIfNeeded() {
        if (conversationType != 1) return
        val userID = getRecvID()
        if (userID.isBlank()) return
        if (!AccountManager.isLoggedIn) return
        screenModelScope.launch {
            refreshFriendInfo(userID)
        }
    }

    /**
     * 通过 FriendApi.checkBlack 检测是否被拉黑，并处理消息列表插入。
     */
    internal suspend fun checkBlackAndInsertTip(uid: String) {
        // Updates the blocked flag on every successful check, but only overwrites the hint text
        // when blocked. Any status other than "normal" or "self" adds a BLOCK_CHECK_TIP row. The
        // row is skipped when a tip with the same text already exists, so repeated checks with an
        // unchanged message add it once. The list is re-sorted by sendTime, so the tip, stamped
        // now, sorts after existing messages. Failures are only logged.
        try {
            val result = FriendApi.checkBlack(uid)
            AppLogger.d("ChatSM") { "checkBlack uid=$uid isBlockedByMe=${result.isBlockedByMe} isBlockedByPeer=${result.isBlockedByPeer} isBlocked=${result.isBlocked} status=${result.status} message=${result.message}" }

            // 更新单聊拉黑状态（驱动 isBlockedByPeer flow）
            _isBlockedByPeer.value = result.isBlockedByPeer
            // 保存服务端返回的拉黑提示文案
            if (result.isBlockedByPeer) {
                _blockedHintMessage.value = result.message
            }

            // 黑名单提示条：status 非 normal/self 时插入，同文案的提示不重复插入
            if (result.status != "normal" && result.status != "self") {
                val tip = MessageItemUI(
                    clientMsgID = "black_check_${uid}_${System_currentTimeMillis()}",
                    text = result.message,
                    sendTime = System_currentTimeMillis(),
                    isAtSelf = false, isRead = false,
                    senderFaceUrl = "", senderNickname = "",
                    isSelf = false, contentType = OpenIMMessageType.BLOCK_CHECK_TIP, serverMsgID = "", status = OpenIMMessageStatus.SUCCESS,
                )
                _messages.update { current ->
                    if (current.none { it.contentType == OpenIMMessageType.BLOCK_CHECK_TIP && it.text == result.message }) {
                        (current + tip).sortedBy { it.sendTime }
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
    internal fun loadNotificationAccountIfNeeded() {
        if (conversationType != 1) return
        if (!AccountManager.isLoggedIn()) return
        // ifBlank { return } exits the whole function when peerUserID is blank, so no loader
        // starts without an ID.
        val uid = peerUserID.ifBlank { return }
        AppLogger.d("ChatSM") { "检测到系统号(is_system=true)，开始请求详情: $uid" }
        screenModelScope.launch {
            NotificationAccountLoader(uid, this@ChatScreenModel).run()
        }
    }

    /**
     * 从本地缓存加载当前登录用户的头像 URL 和昵称，供消息气泡使用
     */
    private fun loadSelfFaceUrl() {
        // A synchronous cache read. With no cached user both values are cleared, so own bubbles
        // show no avatar or nickname rather than stale ones.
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
    internal fun markAllAsRead() {
        // Called from init and for each incoming message from someone else. The SDK result is only
        // logged, and logged-out errors are downgraded to debug so they do not flood the log.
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
        // Code 10005 or one of three substrings matched case-insensitively counts as a logged-out
        // drop. Example: "Database is closed" matches after lowercase().
        if (code == 10005) return true
        val e = error.lowercase()
        return e.contains("database is closed") || e.contains("not login") || e.contains("sdk not init")
    }

    // ══════════════════════════════════════════
    // 输入框事件处理
    // ══════════════════════════════════════════

    fun onInputChanged(value: TextFieldValue) {
        // Example: "hi" (length 2) becoming "hi@" (length 3) opens the picker. Deleting "hi@x"
        // back to "hi@" (4 to 3) does not, because the text did not grow.
        _inputText.value = value
        val text = value.text
        // 群聊中新输入了结尾的 @ 时弹出成员选择面板
        if (isGroupConversation() && text.endsWith("@") && text.length > lastInputLength) {
            showAtMemberPicker()
        }
        lastInputLength = text.length
    }

    // Opening the panel triggers a member load when the list is empty, so the panel fills in once
    // the load finishes.
    private fun showAtMemberPicker() {
        if (!isGroupConversation()) return
        _showAtPicker.value = true
        if (_groupMembers.value.isEmpty()) {
            loadGroupMembers()
        }
    }

    fun dismissAtMemberPicker() {
        _showAtPicker.value = false
    }

    // Drops one trailing "@" (the one that opened the panel) and appends displayText. Example: "hi
    // @" plus "@Amy " gives "hi @Amy " with the cursor at the end. lastInputLength is synced so
    // the new text does not reopen the panel. The member is recorded as recent only when it has a
    // userID.
    fun selectAtMember(member: AtMemberUI, displayText: String) {
        val text = _inputText.value.text
        // 去掉触发面板的结尾 @，再拼接选中成员的显示文本
        val newText = (if (text.endsWith("@")) text.dropLast(1) else text) + displayText
        _inputText.value = TextFieldValue(newText, TextRange(newText.length))
        lastInputLength = newText.length
        _showAtPicker.value = false
        if (member.userID.isNotEmpty()) {
            AtRecentStore.addRecent(peerGroupID, member.userID, member.nickname, member.faceURL)
        }
    }

    // Appends "@nickname " without removing anything, for mentions started outside the text field
    // (for example from an avatar). It is ignored outside groups or for blank nicknames.
    fun atMentionMember(userID: String, nickname: String, faceURL: String) {
        if (!isGroupConversation() || nickname.isBlank()) return
        val text = _inputText.value.text
        val mention = "@$nickname "
        val newText = text + mention
        _inputText.value = TextFieldValue(newText, TextRange(newText.length))
        lastInputLength = newText.length
        if (userID.isNotEmpty()) {
            AtRecentStore.addRecent(peerGroupID, userID, nickname, faceURL)
        }
    }

    // Uses peerGroupID unchanged and does nothing when it is empty, even if conversationID holds a
    // group ID.
    private fun loadGroupMembers() {
        if (peerGroupID.isEmpty()) return
        val groupID = peerGroupID
        GroupMembersLoader(groupID, this).run()
    }

    /** 根据 OpenIM 群成员信息判断自己是否被个人禁言 */
    internal fun refreshSelfMuteFromIM(members: List<OpenIMGroupMembersInfo>) {
        // Only switches the mute on, never off. Times are compared in whole seconds. Example:
        // muteEndTime 1_700_000_100_000 ms is 1_700_000_100 s, later than now 1_700_000_000 s, so
        // the user is marked muted.
        val self = members.firstOrNull { it.userID == currentUserID } ?: return
        val nowSec = currentTimeMillis() / 1000L
        val muteEndSec = self.muteEndTime / 1000L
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
        // @ parsing needs both an "@" in the text and a loaded member list; otherwise plain TEXT
        // is sent. Nicknames map to userIDs through toMap, so with duplicate nicknames the last
        // member wins. "@所有人" adds the AtAllTag marker first. Then each nickname whose "@name"
        // appears is added once, longest names first. Example: "@Bob hi" with member Bob (u2)
        // gives AT_TEXT with [u2] and ["Bob"].
        if (rawText.contains("@") && _groupMembers.value.isNotEmpty()) {
            val nameToUserID = _groupMembers.value
                .filter { it.nickname.isNotBlank() }
                .map { it.nickname to it.userID }
                .toMap()
            val atUserIDs = mutableListOf<String>()
            val atNames = mutableListOf<String>()
            if (rawText.contains("@所有人")) {
                atUserIDs.add("AtAllTag")
                atNames.add("所有人")
            }
            // 长昵称优先匹配
            for (name in nameToUserID.keys.sortedByDescending { it.length }) {
                if (rawText.contains("@$name")) {
                    val userID = nameToUserID[name]
                    // Skips duplicate userIDs so one member is mentioned once even if several
                    // nicknames point to them.
                    if (userID == null || atUserIDs.contains(userID)) continue
                    atUserIDs.add(userID)
                    atNames.add(name)
                }
            }
            if (atUserIDs.isNotEmpty()) {
                return AtSendInfo(rawText, atUserIDs, atNames, OpenIMMessageType.AT_TEXT)
            }
            return AtSendInfo(rawText, emptyList(), emptyList(), OpenIMMessageType.TEXT)
        }
        return AtSendInfo(rawText, emptyList(), emptyList(), OpenIMMessageType.TEXT)
    }

    // The draft is trimmed before saving, so whitespace-only input clears the stored draft. The
    // result is only logged.
    fun saveDraft() {
        if (conversationID.isEmpty()) return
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

    // Called after a text message is sent successfully; errors are ignored.
    internal fun clearDraft() {
        if (conversationID.isEmpty()) return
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
        // The checks run in this order: empty text, missing conversation, blocked by peer, removed
        // from group, muted. Each rejection leaves the input untouched, so the user keeps the
        // text. Once past them the input is cleared before the coroutine starts.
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
            AppToast.show(_muteReason.value.ifBlank { "禁言中，无法发送消息" })
            return
        }

        // 引用回复路径：text + repliedTarget → 直接走 sendQuotedMessage 管道
        val quoted = _quotedMessage.value
        // A quoted reply bypasses the @ handling and the optimistic bubble below. The quote is
        // cleared before sending so a second tap cannot resend it.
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
            // Set only after the optimistic bubble exists, so an exception thrown earlier (for
            // example in createTextMessage) has no bubble to mark failed.
            var insertedMsgID: String? = null
            try {
                // 处理 @ 转换
                val atInfo = if (isGroupConversation()) {
                    buildAtSendPayload(rawText)
                } else {
                    AtSendInfo(text = rawText, atUserIDs = emptyList(), atNicknames = emptyList(), contentType = OpenIMMessageType.TEXT)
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
                // Built from the cached local user at send time. The receiving side reads it back
                // through parseBubbleIdFromEx and the other parse*FromEx helpers.
                val senderExt = buildSenderExtension(isGroup, peerGroupID)
                OpenIMMessageManager.setMessageEx(clientMsgID, senderExt)

                // 乐观 UI：立即插入发送中的气泡
                val optimisticUI = MessageItemUI(
                    clientMsgID = clientMsgID,
                    serverMsgID = "",
                    contentType = atInfo.contentType,
                    isSelf = true,
                    text = atInfo.text,
                    senderNickname = _selfNickname.value,
                    senderFaceUrl = _selfFaceUrl.value,
                    sendTime = System_currentTimeMillis(),
                    status = OpenIMMessageStatus.SENDING, // 发送中
                    isRead = false,
                    isGroup = isGroup,
                    atUserList = atInfo.atUserIDs,
                    atUserNicknames = atInfo.atNicknames
                )
                // Appended at the end without sorting, so the newest bubble shows last.
                _messages.update { it + optimisticUI }
                insertedMsgID = clientMsgID

                // 发送消息并等待结果
                val result = suspendSendMessage(
                    clientMsgID,
                    MessageSendScene.TEXT,
                    textPreview = rawText
                )

                // 成功：替换为服务端消息；失败：标记为发送失败
                if (result != null) {
                    if (AppConfig.App.debug) println("🟢 [ChatSM] sendMessage 成功 serverMsgID=${result.serverMsgID}")
                    // The draft is cleared only after a successful send, so a failed message can
                    // still be saved as the draft.
                    clearDraft()
                    // replaceMessage swaps the server copy in at the same position, so the bubble
                    // does not jump.
                    replaceMessage(clientMsgID, result.toUI(currentUserID, isGroupConversation()))
                } else {
                    _messages.update { list ->
                        list.map {
                            if (it.clientMsgID == clientMsgID) it.copy(status = OpenIMMessageStatus.FAILED) else it // 发送失败
                        }
                    }
                }
            } catch (e: Exception) {
                insertedMsgID?.let { markOptimisticFailed(it) }
                if (AppConfig.App.debug) println("🟡 [ChatSM] 发送异常: ${e.message}")
            }
        }
    }

    // ================================================================
    // 表情消息发送（纯图片，无文字）
    // ================================================================

    fun sendEmojiMessage(emoji: EmojiItemUI) {
        // Guards run before the coroutine. A blank URL sends nothing and gives no user feedback.
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendEmojiMessage 忽略：conversationID 为空")
            return
        }
        val url = emoji.url
        if (url.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendEmojiMessage 忽略：emoji.url 为空")
            return
        }
        screenModelScope.launch {
            runSendEmojiMessage(url)
        }
    }

    // Skips items whose clientMsgID is already present, then re-sorts by sendTime so a late insert
    // lands in time order.
    private fun appendMessageIfAbsent(item: MessageItemUI) {
        _messages.update { current ->
            if (current.any { it.clientMsgID == item.clientMsgID }) current
            else (current + item).sortedBy { it.sendTime }
        }
    }

    // Converts a byte offset into a percentage of the picture size. Example: offset 512_000 of
    // size 2_048_000 gives 25. A zero size, a missing pictureInfo or a non-picture type gives 0,
    // and the result is clamped to 0..100.
    private fun updateUploadProgressFromOffset(clientMsgID: String, offset: Long) {
        _messages.update { current ->
            current.map { item ->
                if (item.clientMsgID != clientMsgID) item
                else {
                    if (item.contentType == OpenIMMessageType.PICTURE) {
                        val pic = item.pictureInfo
                        if (pic != null) {
                            val total = pic.size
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

    // Applies transform to every entry with that clientMsgID and leaves the rest untouched.
    private fun updateMessage(clientMsgID: String, transform: (MessageItemUI) -> MessageItemUI) {
        _messages.update { current ->
            current.map { if (it.clientMsgID == clientMsgID) transform(it) else it }
        }
    }

    // Retries a failed message by dropping the failed bubble and its local SDK copy, then creating
    // a brand-new message with a new clientMsgID. The local delete is fire-and-forget and its
    // result is not awaited.
    fun resendMessage(item: MessageItemUI) {
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            try {
                // The failed copy is dropped locally and a fresh message is created and sent
                _messages.update { current ->
                    current.filter { it.clientMsgID != item.clientMsgID }
                }
                OpenIMMessageManager.deleteMessageFromLocalStorage(
                    conversationID,
                    item.clientMsgID,
                    object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) {}
                        override fun onError(code: Int, error: String) {}
                    },
                )
                val clientMsgID = when (item.contentType) {
                    // A text with recorded mentions is recreated as an @ message so the mentions
                    // survive the retry.
                    OpenIMMessageType.TEXT, OpenIMMessageType.AT_TEXT -> if (item.atUserList.isNotEmpty()) {
                        OpenIMMessageManager.createTextAtMessage(item.text, item.atUserList, "")
                    } else {
                        OpenIMMessageManager.createTextMessage(item.text)
                    }
                    // Pictures can only be retried from the local file; a bubble without a local
                    // path cannot be recreated.
                    OpenIMMessageType.PICTURE -> {
                        val localPath = item.pictureInfo?.localPath ?: ""
                        if (localPath.isEmpty()) {
                            if (AppConfig.App.debug) println("🟡 [ChatSM] 图片消息重发忽略：localPath 为空")
                            return@launch
                        }
                        OpenIMMessageManager.createImageMessageFromFullPath(localPath)
                    }
                    OpenIMMessageType.RED_PACKET_MESSAGE -> {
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
                // Copies every other field of the old bubble (text, pictureInfo, mentions) under
                // the new ID and a fresh send time.
                val sendingItem = item.copy(
                    clientMsgID = clientMsgID,
                    sendTime = System_currentTimeMillis(),
                    status = OpenIMMessageStatus.SENDING,
                    uploadProgress = 0,
                )
                _messages.update { it + sendingItem }
                val sendScene = when (item.contentType) {
                    OpenIMMessageType.TEXT -> MessageSendScene.TEXT
                    OpenIMMessageType.PICTURE -> MessageSendScene.IMAGE
                    else -> MessageSendScene.UNKNOWN
                }
                val sendText = if (sendScene == MessageSendScene.TEXT) item.text else null
                // Only pictures report upload progress; other types ignore the offsets.
                val resendMsg = suspendSendMessage(clientMsgID, sendScene, textPreview = sendText) { offset ->
                    if (item.contentType == OpenIMMessageType.PICTURE) {
                        updateUploadProgressFromOffset(clientMsgID, offset)
                    }
                }
                if (resendMsg != null) {
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] resendMessage 成功 serverMsgID=${resendMsg.serverMsgID}")
                    }
                    var sentItem = resendMsg.toUI(currentUserID, isGroupConversation)
                    // The server copy may lack the local path, so it is carried over to keep
                    // showing the picture without downloading it again.
                    if (item.contentType == OpenIMMessageType.PICTURE) {
                        // Keep the local file path so the picture stays visible without a download
                        val localPath = item.pictureInfo?.localPath ?: ""
                        val pictureInfo = sentItem.pictureInfo?.copy(localPath = localPath)
                            ?: MessagePictureInfo(localPath)
                        sentItem = sentItem.copy(pictureInfo = pictureInfo)
                    }
                    replaceMessage(clientMsgID, sentItem)
                } else {
                    _messages.update { current ->
                        current.map {
                            if (it.clientMsgID == clientMsgID) it.copy(status = OpenIMMessageStatus.FAILED)
                            else it
                        }
                    }
                }
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [ChatSM] 重发异常: ${e.message}")
            }
        }
    }

    // An initial ID pre-selects the long-pressed message. Any pending quote is cleared so it
    // cannot be sent by accident after selection.
    fun enterMultiSelectMode(initialMsgId: String? = null) {
        _isMultiSelectMode.value = true
        _selectedMessageIds.value = if (initialMsgId != null) setOf(initialMsgId) else emptySet()
        _quotedMessage.value = null
    }

    // Leaving the mode also empties the selection, so the next entry starts fresh.
    fun exitMultiSelectMode() {
        _isMultiSelectMode.value = false
        _selectedMessageIds.value = emptySet()
    }

    // Adds the ID if absent and removes it if present.
    fun toggleMessageSelection(clientMsgID: String) {
        _selectedMessageIds.update { current ->
            if (current.contains(clientMsgID)) current - clientMsgID else current + clientMsgID
        }
    }

    // Returns the selected messages still in the list, oldest first, which is the order used for
    // forwarding and batch actions.
    fun getSelectedMessages(): List<MessageItemUI> {
        val ids = _selectedMessageIds.value
        if (ids.isEmpty()) return emptyList()
        return _messages.value
            .filter { it.clientMsgID in ids }
            .sortedBy { it.sendTime }
    }

    // The title is chosen in order. A single message uses its own preview. If all senders share
    // one nickname, "<nickname>的聊天记录". Otherwise a group uses showName (the constructor value, not
    // the refreshed display name), or "群聊" when that is blank. Any other case gets "聊天记录".
    // Example: three messages from "Li" give "Li的聊天记录".
    fun prepareBatchForward(): ForwardBatchData? {
        val selected = getSelectedMessages()
        if (selected.isEmpty()) return null
        val clientMsgIDs = selected.map { it.clientMsgID }
        val preview = selected.map { getMessagePreview(it) }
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

    // Requests are sent one at a time. An exception counts as a failure through runCatching
    // instead of stopping the loop. onDone runs only when at least one favorite succeeded.
    fun batchFavorite(onDone: (Int) -> Unit = {}) {
        val selected = getSelectedMessages()
        if (selected.isEmpty()) {
            AppToast.show("请选择消息")
            return
        }
        screenModelScope.launch {
            var count = 0
            selected.forEach { item ->
                if (runCatching { FavoriteApi.create(buildFavoriteRequest(item)) }.getOrNull()?.isSuccess == true) count++
            }
            if (count > 0) {
                AppToast.show("已收藏 $count 条消息")
                onDone(count)
            } else {
                AppToast.show("收藏失败")
            }
        }
    }

    // The selection is checked before the conversation ID, so an empty selection still shows the
    // toast. Each message is deleted from SDK storage and removed from the list only on success;
    // failures stay visible.
    fun batchDelete(onDone: (Int) -> Unit = {}) {
        val selected = getSelectedMessages()
        if (selected.isEmpty()) {
            AppToast.show("请选择消息")
            return
        }
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            var count = 0
            selected.forEach { item ->
                val result = runCatching { suspendDeleteFromLocal(conversationID, item.clientMsgID) }
                val ok = result.isSuccess
                // Only rows whose local delete succeeded are removed from the list.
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

    // Media messages with blank text copy a bracketed placeholder. Other blank messages copy
    // nothing.
    fun copyMessage(item: MessageItemUI) {
        val text = item.text.ifBlank {
            when (item.contentType) {
                OpenIMMessageType.PICTURE -> "[图片]"
                OpenIMMessageType.VOICE -> "[语音]"
                OpenIMMessageType.VIDEO -> "[视频]"
                OpenIMMessageType.FILE -> "[文件]"
                else -> ""
            }
        }
        if (text.isNotBlank()) {
            PlatformClipboard.copy(text)
            if (AppConfig.App.debug) println("🟢 [ChatSM] 已复制消息: ${text.take(50)}")
        }
    }

    // The time limit in minutes comes from the group's configRecall when it parses to a positive
    // number, otherwise from the system setting. The local group row is read synchronously on the
    // caller's thread.
    fun revokeMessage(item: MessageItemUI) {
        if (conversationID.isEmpty()) return
        val now = currentTimeMillis()
        val settings = AppConfigApi.getCachedSystemSettings()
        
        // 获取群设置中的撤回时间限制
        val localGroup = if (isGroupConversation() && getGroupID().isNotEmpty()) {
            ChatDatabaseManager.getInstance().getGroupById(getGroupID(), getCurrentUserID())
        } else null
        
        // 计算撤回时间限制（分钟）
        val recallMinutes = if (isGroupConversation()) {
            val groupRecall = localGroup?.configRecall
                ?.toIntOrNull() ?: 0
            if (groupRecall > 0) groupRecall else settings.messageRecallMinutes
        } else {
            settings.messageRecallMinutes
        }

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
                // On failure the exception skips the list update, so the message stays as it was
                // and a toast is shown.
                suspendRevoke(conversationID, item.clientMsgID)
                _messages.update { msgs ->
                    msgs.map { msg ->
                        if (msg.clientMsgID == item.clientMsgID)
                            msg.copy(contentType = OpenIMMessageType.REVOKE,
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

    // The message disappears from the list only after the SDK confirms the local delete; failures
    // are logged only.
    fun deleteMessage(item: MessageItemUI) {
        if (conversationID.isEmpty()) return
        screenModelScope.launch {
            try {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] 删除消息 clientMsgID=${item.clientMsgID}")
                }
                suspendDeleteFromLocal(conversationID, item.clientMsgID)
                _messages.update { msgs -> msgs.filter { it.clientMsgID != item.clientMsgID } }
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] 删除失败: ${e.message}")
                }
            }
        }
    }

    // A failed response shows the server's msg when it has one. An exception always shows the
    // generic text.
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
    internal fun buildFavoriteRequest(item: MessageItemUI): FavoriteCreateRequest {
        // The favorite type follows contentType. Pictures send their source URL, then the
        // snapshot, with blanks dropped, which can leave an empty list. Voice and video send one
        // URL, or "" when it is missing. Any other type is saved as text using its preview.
        return when (item.contentType) {
            OpenIMMessageType.TEXT, OpenIMMessageType.AT_TEXT -> FavoriteCreateRequest.Companion.text(item.text, item.clientMsgID)
            OpenIMMessageType.PICTURE -> FavoriteCreateRequest.Companion.image(
                item.pictureInfo?.let { pic ->
                    listOfNotNull(
                        pic.sourceUrl?.takeUnless { it.isNullOrBlank() },
                        pic.snapshotUrl?.takeUnless { it.isNullOrBlank() }
                    )
                }?.takeIf { it.isNotEmpty() } ?: emptyList(),
                item.clientMsgID
            )
            OpenIMMessageType.VOICE -> FavoriteCreateRequest.Companion.voice(
                item.voiceInfo?.sourceUrl ?: "",
                item.clientMsgID
            )
            OpenIMMessageType.VIDEO -> FavoriteCreateRequest.Companion.video(
                item.videoInfo?.videoUrl ?: "",
                item.clientMsgID
            )
            OpenIMMessageType.ADVANCED_TEXT -> FavoriteCreateRequest.Companion.text(item.text, item.clientMsgID)
            else -> FavoriteCreateRequest.Companion.text(getMessagePreview(item), item.clientMsgID)
        }
    }

    // Only stores the target; the quote is consumed by the next sendMessage.
    fun setQuote(item: MessageItemUI) {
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
        // Text types are cut to 50 characters and media types get bracketed labels. A quoted
        // message prefers its own reply text from quoteInfo and falls back to the bubble text.
        // Anything else uses its text, or "[消息]" when blank.
        return when (item.contentType) {
            OpenIMMessageType.TEXT, OpenIMMessageType.AT_TEXT, OpenIMMessageType.ADVANCED_TEXT -> item.text.take(50)
            OpenIMMessageType.PICTURE -> "[图片]"
            OpenIMMessageType.VOICE -> "[语音]"
            OpenIMMessageType.VIDEO -> "[视频]"
            OpenIMMessageType.FILE -> "[文件]"
            OpenIMMessageType.GIFT_MESSAGE -> "[礼物]"
            OpenIMMessageType.QUOTED_MESSAGE -> item.quoteInfo?.text?.takeIf { it.isNotBlank() }?.take(50) ?: item.text.take(50)
            else -> item.text.ifBlank { "[消息]" }.take(50)
        }
    }

    // Builds a QuoteMessagePayload that snapshots the target (IDs, type, preview, sender and
    // thumbnail) and hands it to SendQuotedMessageTask. The original's sender is the current user
    // for own messages; otherwise it is the bubble's senderUserID, falling back to peerUserID.
    private fun sendQuotedMessage(text: String, target: MessageItemUI) {
        val now = System_currentTimeMillis()
        // Pictures prefer the snapshot URL and fall back to the source URL when the snapshot is
        // blank. Other types get no thumbnail.
        val thumbUrl = if (target.contentType == OpenIMMessageType.PICTURE) {
            target.pictureInfo?.snapshotUrl?.ifBlank { target.pictureInfo?.sourceUrl } ?: ""
        } else ""

        val payload = QuoteMessagePayload(
            text            = text,
            originClientMsgID= target.clientMsgID,
            originServerMsgID= target.serverMsgID,
            originContentType= target.contentType,
            originText      = getMessagePreview(target),
            originSnapshotUrl = thumbUrl,
            originSenderUserID = if (target.isSelf) currentUserID else target.senderUserID.ifEmpty { peerUserID },
            originSenderNickname = target.senderNickname,
            originSenderFaceURL = target.senderFaceUrl,
            ts              = now
        )
        // If encoding yields "", the return inside the block exits sendQuotedMessage and nothing
        // is sent.
        val customData = QuoteMessagePayload.encode(payload).ifEmpty {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendQuotedMessage encode 失败"); return
        }

        // Preview text for the optimistic bubble: "[引用] " plus at most 30 characters of the reply.
        val localPreview   = "[引用] ${text.take(30)}"
        screenModelScope.launch {
            SendQuotedMessageTask(this@ChatScreenModel, text, customData, localPreview, now, payload).run()
        }
    }

    // Guards run synchronously; the batch is then handed to sendImageMessagesTask in
    // screenModelScope.
    fun sendImageMessages(items: List<PhotoItem>) {
        if (items.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendImageMessages 忽略：conversationID 为空")
            return
        }
        screenModelScope.launch {
            sendImageMessagesTask(items)
        }
    }

    fun sendImageFromLocalPath(localPath: String) {
        if (localPath.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendImageFromLocalPath 忽略：conversationID 为空")
            return
        }
        screenModelScope.launch {
            sendImageFromLocalPathTask(localPath)
        }
    }

    // Example: index 2 gives "<cacheDir>/im_image/pick_<millis>_2.jpg". The index keeps files
    // apart when one batch is stamped in the same millisecond.
    internal fun buildTempImagePath(index: Int): String {
        val tmpDir = "${FileStorage.getCacheDir()}/im_image"
        return "$tmpDir/pick_${System_currentTimeMillis()}_$index.jpg"
    }

    fun sendVideoMessages(items: List<PhotoItem>) {
        if (items.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVideoMessages 忽略：conversationID 为空")
            return
        }
        // A limit of 0 or less means no duration check. Example: a limit of 60 gives 60_000 ms,
        // and a 61_000 ms item rejects the whole batch, not just that video.
        val nonVipMaxSeconds = AppConfigApi.nonVipVideoMaxSeconds
        if (nonVipMaxSeconds > 0) {
            val maxDurationMs = nonVipMaxSeconds * 1000L
            val exceeded = items.filter { it.durationMs > maxDurationMs }
            if (exceeded.isNotEmpty()) {
                if (AppConfig.App.debug) println("🟡 [ChatSM] VIP 视频时长限制拦截: max=${nonVipMaxSeconds}s, 超限视频=${exceeded.map { "${it.durationMs}ms" }}")
                AppToast.show("非会员不允许发送超过${nonVipMaxSeconds}秒的视频，开通VIP无限制")
                return
            }
        }
        screenModelScope.launch {
            sendVideoMessagesTask(items)
        }
    }

    fun sendVideoFromLocalPath(localPath: String, durationMs: Long, snapshotPath: String) {
        if (localPath.isEmpty()) return
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVideoFromLocalPath 忽略：conversationID 为空")
            return
        }
        val nonVipMaxSeconds = AppConfigApi.nonVipVideoMaxSeconds
        // Same limit as the batch path, applied to a single recording before anything is sent.
        if (nonVipMaxSeconds > 0 && durationMs > nonVipMaxSeconds * 1000L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] VIP 视频时长限制拦截: max=${nonVipMaxSeconds}s, duration=${durationMs}ms")
            AppToast.show("非会员仅支持发送${nonVipMaxSeconds}秒以内的视频，开通VIP无限制")
            return
        }
        screenModelScope.launch {
            sendVideoFromLocalPathTask(localPath, durationMs, snapshotPath)
        }
    }

    // Zero or negative durations are rejected so no empty voice message is created.
    fun sendVoiceMessage(localPath: String, durationSec: Long) {
        if (localPath.isEmpty()) return
        if (durationSec <= 0) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVoiceMessage 忽略：durationSec=$durationSec")
            return
        }
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendVoiceMessage 忽略：conversationID 为空")
            return
        }
        screenModelScope.launch {
            sendVoiceMessageTask(localPath, durationSec)
        }
    }

    // progress is treated as a percentage and clamped to 0..100. An entry already at that value is
    // returned unchanged, so the list stays equal to the old one and StateFlow, which compares by
    // equality, does not emit.
    internal fun updateUploadProgress(clientMsgID: String, progress: Long) {
        val safeProgress = progress.toInt().coerceIn(0, 100)
        _messages.update { list ->
            list.map { msg ->
                if (msg.clientMsgID != clientMsgID) msg
                else if (msg.uploadProgress == safeProgress) msg
                else msg.copy(uploadProgress = safeProgress)
            }
        }
    }

    // The gift must have a non-zero id. In groups a receiver must be chosen, and in every chat
    // receiverUserID must parse to a positive Long. Example: "abc" or "0" is rejected silently.
    // The send time is taken before the coroutine and reused in the payload.
    fun sendGift(
        gift: GiftConfig,
        receiverUserID: String,
        receiverNickname: String,
        receiverFaceURL: String,
        payPwd: String? = null
    ) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：conversationID 为空")
            return
        }
        if (gift.id == 0L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：gift.id=0 name=${gift.name}")
            return
        }
        if (isGroupConversation && receiverUserID.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：群聊未选择送礼对象")
            return
        }
        val receiverUID = receiverUserID.toLongOrNull()
        if (receiverUID == null || receiverUID <= 0L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendGift 忽略：receiverUserID 非法 $receiverUserID")
            return
        }
        val now = System_currentTimeMillis()
        val localPreview = "[礼物] ${gift.name}"
        screenModelScope.launch {
            sendGiftMessage(now, gift, receiverUserID, receiverNickname, receiverFaceURL, localPreview, receiverUID, payPwd)
        }
    }

    /**
     * Only the entry whose clientMsgID matches is set to status 3.
     */
    internal fun markOptimisticFailed(localId: String) {
        _messages.update { list ->
            list.map { if (it.clientMsgID == localId) it.copy(status = OpenIMMessageStatus.FAILED) else it }
        }
    }

    // The millisecond timestamp doubles as the local message key and the payload ts. In groups the
    // receiver is the exclusive receiver's ID or "" when there is none; in single chats it is the
    // resolved peer. groupID is the prefix-free business ID.
    fun sendRedPacket(
        type: Int,
        totalAmount: Long,
        count: Int,
        blessing: String = "恭喜发财，大吉大利",
        exclusiveReceiverId: Long? = null,
        payPwd: String? = null
    ) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 忽略：conversationID 为空")
            return
        }
        // Only the amount is validated here; count and type are passed through unchanged.
        if (totalAmount <= 0) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendRedPacket 忽略：totalAmount=$totalAmount")
            return
        }
        val clientMsgId = System_currentTimeMillis()
        val localPreview = "[红包] $blessing"
        // redPacketId starts at 0 here.
        val payload = RedPacketPayload(
            redPacketId = 0L,
            totalAmount = totalAmount,
            count = count,
            blessing = blessing,
            type = type,
            senderUserID = currentUserID,
            senderNickname = _selfNickname.value,
            senderFaceURL = _selfFaceUrl.value,
            groupID = if (isGroupConversation) groupID else "",
            isGroup = isGroupConversation,
            receiverUserID = if (isGroupConversation) (exclusiveReceiverId?.toString() ?: "") else recvID,
            ts = clientMsgId
        )
        screenModelScope.launch {
            sendRedPacketInternal(clientMsgId, type, totalAmount, count, blessing, exclusiveReceiverId, payPwd, localPreview, payload)
        }
    }

    fun sendTransfer(amount: Long, remark: String = "", receiverId: Long? = null, receiverNickname: String = "", receiverFaceURL: String = "", payPwd: String? = null) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendTransfer 忽略：conversationID 为空")
            return
        }
        if (amount <= 0) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendTransfer 忽略：amount=$amount")
            return
        }
        val clientMsgId = System_currentTimeMillis()
        val transferRemark = remark.ifBlank { "转账" }
        val localPreview = "[转账] $transferRemark"
        // Groups take the caller's receiverId, while single chats parse the peer ID. Example:
        // recvID "10086" gives 10086, while "u_abc" gives null and shows "用户信息异常".
        val actualReceiverId = if (isGroupConversation) receiverId
            else recvID.toLongOrNull()
        if (actualReceiverId == null || actualReceiverId <= 0L) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendTransfer 非法接收方ID receiverId=$receiverId recvID=$recvID")
            AppToast.show("用户信息异常")
            return
        }
        // type and status differ between group and one-to-one transfers; transferId starts at 0.
        val payload = TransferPayload(
            transferId = 0L,
            amount = amount,
            remark = transferRemark,
            type = if (isGroupConversation) 2 else 1,
            status = if (isGroupConversation) 1 else 0,
            senderUserID = currentUserID,
            senderNickname = _selfNickname.value,
            senderFaceURL = _selfFaceUrl.value,
            groupID = if (isGroupConversation) groupID else "",
            isGroup = isGroupConversation,
            receiverUserID = actualReceiverId.toString(),
            receiverNickname = receiverNickname,
            receiverFaceURL = receiverFaceURL,
            ts = clientMsgId
        )
        screenModelScope.launch {
            runSendTransfer(clientMsgId, amount, localPreview, payload, actualReceiverId, transferRemark, payPwd)
        }
    }

    // Requires a group, a numeric group ID (peerGroupID with one "sg_" removed) and rewards
    // enabled, in that order. Example: peerGroupID "sg_42" gives 42, and "sg_abc" fails.
    fun sendReward(amountFen: Long, remark: String) {
        if (!isGroupConversation) {
            AppToast.show("仅群聊支持打赏")
            return
        }
        val groupId = peerGroupID.removePrefix("sg_").toLongOrNull()
        if (groupId == null) {
            AppToast.show("群ID无效")
            return
        }
        if (!_configReward.value) {
            AppToast.show("群主未开启打赏")
            return
        }

        val clientMsgID = "reward_${currentTimeMillis()}"
        // Amounts are in fen and shown as yuan through Double division. Example: remark "thanks"
        // and 1050 give "[thanks] ¥10.5", while 1000 gives "¥10.0".
        val previewText = "[$remark] ¥${amountFen / 100.0}"
        // 自己发的打赏直接展示，不需要等服务端
        val localMsg = MessageItemUI(
            clientMsgID = clientMsgID,
            serverMsgID = "",
            contentType = OpenIMMessageType.REWARD_MESSAGE, // 打赏消息
            isSelf = true,
            text = previewText,
            senderNickname = _selfNickname.value,
            senderFaceUrl = _selfFaceUrl.value,
            senderUserID = currentUserID,
            sendTime = currentTimeMillis(),
            status = OpenIMMessageStatus.SENDING,
            isRead = false,
            isGroup = true,
            rewardInfo = RewardPayload(
                amount = amountFen,
                remark = remark,
                groupID = peerGroupID,
                senderUserID = currentUserID,
                senderNickname = _selfNickname.value,
                senderFaceURL = _selfFaceUrl.value,
                ts = currentTimeMillis()
            )
        )
        // The bubble is appended before the remote send starts, so it appears at once with
        // status 1.
        _messages.update { it + localMsg }
        screenModelScope.launch {
            sendRewardBody(groupId, amountFen, remark, previewText, clientMsgID)
        }
    }

    /**
     * 用户主动领取转账。
     * 已领取（status == 1）或其他非 0 状态（视为已过期）不允许再领。
     */
    fun claimTransfer(msg: MessageItemUI) {
        // A bubble without transfer info is ignored. Only status 0 can be claimed: 1 shows "已领取"
        // and any other value shows "已过期".
        val payload = msg.transferInfo ?: return
        val transferId = payload.transferId
        if (transferId <= 0) {
            AppToast.show("转账信息异常")
            return
        }
        if (payload.status != 0) {
            AppToast.show(if (payload.status == 1) "已领取" else "已过期")
            return
        }
        screenModelScope.launch {
            claimTransferRemote(msg, transferId, payload, this@ChatScreenModel)
        }
    }

    // The status check makes this a no-op for bubbles that are already settled, so repeated calls
    // neither re-mark the store nor broadcast again. The broadcast tells other clients to update
    // their copies.
    fun updateTransferClaimed(msg: MessageItemUI) {
        val payload = msg.transferInfo ?: return
        val tid = payload.transferId
        if (tid <= 0 || payload.status != 0) return
        TransferClaimStore.markClaimed(tid, payload.amount)
        val updatedPayload = payload.copy(status = 1)
        _messages.update { list ->
            list.map { m ->
                if (m.clientMsgID == msg.clientMsgID) m.copy(transferInfo = updatedPayload) else m
            }
        }
        if (AppConfig.App.debug) println("🟢 [ChatSM] updateTransferClaimed clientMsgID=${msg.clientMsgID} transferId=$tid")
        broadcastTransferClaimNotify(tid)
    }

    // A blank cardUserID is rejected; a blank nickname is allowed and gives the preview "[名片] ".
    fun sendContactCard(cardUserID: String, cardNickname: String, cardFaceURL: String) {
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendContactCard 忽略：conversationID 为空")
            return
        }
        if (cardUserID.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] sendContactCard 忽略：cardUserID 为空")
            return
        }

        val sendTime = System_currentTimeMillis()
        // 消息栏显示用预览文字
        val previewText = "[名片] $cardNickname"

        val payload = ContactCardPayload(
            cardUserID = cardUserID,
            cardNickname = cardNickname,
            cardFaceURL = cardFaceURL,
            senderUserID = currentUserID,
            senderNickname = _selfNickname.value,
            senderFaceURL = _selfFaceUrl.value,
            ts = sendTime
        )

        screenModelScope.launch {
            runSendContactCard(sendTime, cardUserID, cardNickname, previewText, payload)
        }
    }

    /**
     * Sets status 3 only on the entry whose clientMsgID equals localId.
     */
    internal fun markContactCardFailed(localId: String) {
        _messages.update { list ->
            list.map { msg ->
                if (msg.clientMsgID == localId) msg.copy(status = OpenIMMessageStatus.FAILED) else msg
            }
        }
    }

    /**
     * 发送位置消息：先在本地插入发送中的气泡，再异步发送。
     * description 为空白时以“位置”作为地址。
     */
    fun sendLocation(
        lat: Double,
        lng: Double,
        description: String,
        staticMapBytes: ByteArray? = null,
    ) {
        // Blocked and removed-from-group states stop the send with a toast before any bubble is
        // added.
        if (conversationID.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] conversationID 为空，无法发送位置")
            return
        }
        if (_isBlockedByPeer.value) {
            AppToast.show("对方已拉黑，消息无法发送")
            return
        }
        if (_isKickedFromGroup.value) {
            AppToast.show("您已经不在群聊，无法发送消息")
            return
        }

        val addr = description.ifBlank { "位置" }
        val sendTime = System_currentTimeMillis()
        // The random suffix in 0..65535 keeps IDs distinct when two locations are sent in the same
        // millisecond.
        val clientMsgID = "local_loc_${sendTime}_${(0..0xFFFF).random()}"
        // A null or empty byte array gives "". Otherwise the map image is Base64-encoded so it can
        // travel inside the JSON payload.
        val staticMapBase64 = staticMapBytes
            ?.takeIf { it.isNotEmpty() }
            ?.let { Base64.encode(it) }
            .orEmpty()
        val payload = LocationPayload(
            latitude = lat,
            longitude = lng,
            description = addr,
            mapImageBase64 = staticMapBase64
        )

        // 本地先插入发送中的气泡
        val localMsg = MessageItemUI(
            clientMsgID = clientMsgID,
            serverMsgID = "",
            contentType = OpenIMMessageType.LOCATION, // 位置消息
            isSelf = true,
            text = "[位置] $addr",
            senderNickname = _selfNickname.value,
            senderFaceUrl = _selfFaceUrl.value,
            sendTime = sendTime,
            status = OpenIMMessageStatus.SENDING,
            isRead = false,
            isGroup = isGroupConversation,
            locationInfo = payload
        )
        // The optimistic bubble goes in before the network work; SendLocationTask receives its
        // clientMsgID to update it.
        _messages.update { it + localMsg }

        screenModelScope.launch {
            SendLocationTask(this@ChatScreenModel, lat, lng, addr, staticMapBytes, staticMapBase64, clientMsgID, sendTime).run()
        }
    }

    // In single chats both users are participants. In groups only the sender or the receiver plays
    // the effect, and an unknown current user never does.
    private fun isGiftParticipant(payload: GiftMessagePayload): Boolean {
        if (!isGroupConversation) return true
        val selfID = currentUserID
        if (selfID.isBlank()) return false
        return payload.senderUserID == selfID || payload.receiverUserID == selfID
    }

    // Replays gift effects that arrived while the screen was closed. Candidates come from others,
    // are not recorded in GiftPlayedStore, decode to a payload the user takes part in, and are not
    // reported as played by the syncer. Effects play oldest first, and each is marked played
    // before playing so reopening the chat does not replay it.
    private fun replayOfflineGiftsIfNeeded(history: List<OpenIMMessageInfo>) {
        if (conversationID.isBlank()) return
        val selfID = currentUserID
        val giftMessages = history.filter { it.contentType == OpenIMMessageType.GIFT_MESSAGE } // 礼物消息
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] [replayOfflineGifts] 历史中礼物消息 ${giftMessages.size} 条")
        }
        val candidates = giftMessages
            .asSequence()
            .filter { it.clientMsgID.isNotBlank() }
            .filter { selfID.isNotBlank() && it.sendID != selfID }
            .onEach { info ->
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] [replayOfflineGifts] 别人送的候选 giftId=... sendID=${info.sendID} clientMsgID=${info.clientMsgID}")
                }
            }
            .filterNot { GiftPlayedStore.isPlayed(conversationID, it.clientMsgID) }
            .onEach { info ->
                if (AppConfig.App.debug) println("🟢 [ChatSM] [replayOfflineGifts] GiftPlayedStore 未播 clientMsgID=${info.clientMsgID}")
            }
            .mapNotNull { info ->
                val payload = GiftMessagePayload.decode(info.customElem?.data) ?: return@mapNotNull null
                if (!isGiftParticipant(payload)) return@mapNotNull null
                info to payload
            }
            .filterNot { (_, payload) ->
                GiftEffectPlayedSyncer.isPlayedLocally(payload.giftId, payload.sendRecordId, true)
            }
            .sortedBy { (info, _) -> info.sendTime }
            .toList()

        if (candidates.isEmpty()) {
            if (AppConfig.App.debug) println("🟢 [ChatSM] [replayOfflineGifts] 无待补播礼物（均已被过滤）")
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] [replayOfflineGifts] 补播 ${candidates.size} 条未播礼物 convType=$conversationType convID=$conversationID")
        }

        candidates.forEach { (info, payload) ->
            GiftPlayedStore.markPlayed(conversationID, info.clientMsgID)
            playGiftEffectIfAny(payload)
        }
    }

    /**
     * 播放礼物动画。
     */
    internal fun playGiftEffectIfAny(payload: GiftMessagePayload) {
        // Spaces and backticks around the animation name are trimmed. An empty name plays nothing
        // and reports nothing.
        val animation = payload.giftAnimation.trim(' ', '`')
        if (animation.isEmpty()) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] " + "礼物消息无 animation，跳过播特效 giftId=${payload.giftId}")
            }
            return
        }
        val path = GiftResourceManager.getGiftResource(animation)
        if (AppConfig.App.debug) {
            println(
                "🟢 [ChatSM] " + "播放礼物特效 giftId=${payload.giftId} name=${payload.giftName} path=$path"
            )
        }
        GiftEffectPlayer.play(path)
        // The played report runs asynchronously after playback has started. Own gifts report 0 as
        // the send record ID, and the raw, untrimmed animation name is reported.
        screenModelScope.launch {
            // 自己送的礼物以 0 作为送礼记录 ID 上报
            val isCurrentUser = currentUserID.isNotBlank() && currentUserID == payload.senderUserID
            val sendRecordId = if (isCurrentUser) 0L else payload.sendRecordId
            GiftEffectPlayedSyncer.markPlayed(payload.giftId, payload.giftAnimation, sendRecordId)
        }
    }

    fun loadHistory(initial: Boolean) {
        // Concurrent loads are refused, and paging stops once the end has been reached; an initial
        // load ignores hasMoreHistory.
        if (_isLoading.value || (!initial && !_hasMoreHistory.value)) {
            return
        }
        _isLoading.value = true
        // 非首屏时以当前最早一条消息为锚点向前翻页
        val startClientMsgID = if (initial) "" else _messages.value.firstOrNull()?.clientMsgID ?: ""
        screenModelScope.launch {
            try {
                // Pages hold up to 30 messages. An SDK error arrives as an exception and is
                // handled by the catch below.
                val (rawMessages, isEnd) = suspendGetHistory(startClientMsgID, 30)
                val redPacketCount = rawMessages.count { info ->
                    info.contentType == OpenIMMessageType.RED_PACKET_MESSAGE ||
                        (info.contentType == OpenIMMessageType.CUSTOM && RedPacketPayload.isRedPacketPayload(info.customElem?.data))
                }
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] loadHistory initial=$initial 返回 ${rawMessages.size} 条, isEnd=$isEnd, 红包消息=$redPacketCount 条")
                }
                rawMessages.forEachIndexed { index, info ->
                    if (AppConfig.App.debug) {
                        val isNotification = info.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN
                        val text = OpenIMMessageParser.extractText(info, currentUserID)
                        val line = buildString {
                            append("  => 历史消息[$index]: ")
                            append("clientMsgID=${info.clientMsgID}, ")
                            append("serverMsgID=${info.serverMsgID}, ")
                            append("contentType=${info.contentType}, ")
                            append("sessionType=${info.sessionType}, ")
                            append("sendTime=${info.sendTime}, ")
                            append("isSelf=${info.sendID == currentUserID}, ")
                            append("sendID=${info.sendID}, ")
                            append("senderNickname=${info.senderNickname}, ")
                            append("status=${info.status}, ")
                            append("seq=${info.seq}, ")
                            append("text=$text")
                            if (isNotification && info.notificationElem != null) {
                                val detail = info.notificationElem.detail
                                if (detail.isNotBlank()) {
                                    append(" | rawDetail=$detail")
                                }
                            }
                            if (info.customElem != null && info.customElem.data.isNotBlank()) {
                                append(" | customData=${info.customElem.data}")
                            }
                            if (info.contentType == OpenIMMessageType.AT_TEXT && info.atTextElem != null) {
                                append(" | atTextElem=${info.atTextElem}")
                            }
                            if (info.content.isNotBlank()) {
                                append(" | rawContent=${info.content}")
                            }
                        }
                        println("🟢 [ChatSM] $line")
                    }
                }
                if (rawMessages.isNotEmpty()) {
                    // 过滤掉不该在聊天页展示的消息
                    val filtered = rawMessages.filter { info ->
                        when (info.contentType) {
                            // 红包领取通知只给发红包的人看
                            OpenIMMessageType.RED_PACKET_CLAIM_NOTIFY -> RedPacketClaimNotifyPayload.decode(info.customElem?.data)?.senderUserID == currentUserID
                            OpenIMMessageType.TRANSFER_CLAIM_NOTIFY, OpenIMMessageType.SIGNALING_CALL_INVITE -> false
                            // isPrivate=false 的通知不展示，解析失败时保留
                            OpenIMMessageType.PRIVATE_CHAT -> {
                                val detail = info.notificationElem?.detail ?: ""
                                val isPrivate = runCatching {
                                    jsonParser.parseToJsonElement(detail).jsonObject["isPrivate"]
                                        ?.jsonPrimitive?.content?.toBooleanStrictOrNull()
                                }.getOrNull()
                                isPrivate != false
                            }
                            else -> true
                        }
                    }
                    // 通话记录类自定义消息单独合并
                    val (rtcMessages, normalMessages) = filtered.partition { info ->
                        if (info.contentType == OpenIMMessageType.CUSTOM) {
                            val data = info.customElem?.data ?: ""
                            data.contains("\"roomID\"") && data.contains("\"action\"")
                        } else {
                            false
                        }
                    }
                    val normalUi = normalMessages.map { it.toUI(currentUserID, isGroupConversation()) }
                    val rtcUi = mergeRtcHistoryToUi(rtcMessages)
                    // An initial load replaces the whole list. A later page is merged with the
                    // existing list and sorted by sendTime. distinctBy keeps the first occurrence
                    // after the stable sort, so for the same clientMsgID and time the freshly
                    // loaded copy wins over the one already shown.
                    _messages.update { current ->
                        val merged = if (initial) {
                            (normalUi + rtcUi).sortedBy { it.sendTime }
                        } else {
                            (normalUi + rtcUi + current).sortedBy { it.sendTime }
                        }
                        merged.distinctBy { it.clientMsgID }
                    }
                    // These first-screen tasks run in sequence in the same coroutine, so
                    // _isLoading stays true until the red packet and transfer queries have
                    // finished.
                    if (initial) {
                        if (AppConfig.App.debug) {
                            println("🟢 [ChatSM] ▶▶▶ initial 首屏处理开始, filtered=${filtered.size}条")
                        }
                        replayOfflineGiftsIfNeeded(rawMessages)
                        insertAntiFraudTipIfNeeded()
                        refreshRedPacketBatchStatus(filtered)
                        refreshTransferBatchStatus(filtered)
                        applyMuteStatusFromHistory(filtered)
                    }
                }
                // Not reached when the load throws, so hasMoreHistory then keeps its previous
                // value.
                _hasMoreHistory.value = !isEnd
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] 加载历史失败: ${e.message}")
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 批量查询消息列表中未缓存的红包状态，写入 RedPacketClaimStore 后回填到消息列表
     */
    private suspend fun refreshRedPacketBatchStatus(rawMessages: List<OpenIMMessageInfo>) {
        // 按会话类型（1=群聊 2=单聊）查询并写入本地状态缓存
        suspend fun queryAndApply(ids: List<Long>, chatType: Int, label: String) {
            // Keys arrive as strings and are parsed to Long; unparsable keys and statuses other
            // than 1 to 4 are skipped. Claims found this way are stored with amount 0.
            if (ids.isEmpty()) return
            if (AppConfig.App.debug) println("🟢 [ChatSM] refreshRedPacketBatchStatus: 查询$label ${ids.size}个红包 chatType=$chatType")
            val statusMap = RedPacketApi.batchStatus(ids, chatType, false)
            for ((key, status) in statusMap) {
                val packetId = key.toLongOrNull() ?: continue
                when (status) {
                    1 -> RedPacketClaimStore.markClaimed(packetId, 0L)
                    2 -> RedPacketClaimStore.markExhausted(packetId)
                    3 -> RedPacketClaimStore.markExpired(packetId)
                    4 -> RedPacketClaimStore.markRefunded(packetId)
                }
            }
        }

        try {
            val redPacketMessages = rawMessages.filter { info ->
                info.contentType == OpenIMMessageType.RED_PACKET_MESSAGE ||
                    (info.contentType == OpenIMMessageType.CUSTOM && RedPacketPayload.isRedPacketPayload(info.customElem?.data))
            }
            val groupIds = redPacketMessages.mapNotNull { info ->
                val payload = RedPacketPayload.decode(info.customElem?.data)
                if (payload != null && payload.isGroup && payload.redPacketId > 0L) payload.redPacketId else null
            }.distinct()
            val privateIds = redPacketMessages.mapNotNull { info ->
                val payload = RedPacketPayload.decode(info.customElem?.data)
                if (payload != null && !payload.isGroup && payload.redPacketId > 0L) payload.redPacketId else null
            }.distinct()
            val allIds = (groupIds + privateIds).distinct()
            val uncachedGroupIds = groupIds.filter { RedPacketClaimStore.get(it) == null }
            val uncachedPrivateIds = privateIds.filter { RedPacketClaimStore.get(it) == null }
            if (AppConfig.App.debug) println(
                "🟢 [ChatSM] refreshRedPacketBatchStatus: 消息总数=${rawMessages.size}, 红包消息=${redPacketMessages.size}" +
                    ", 群聊ID=${groupIds.size}(未缓存=${uncachedGroupIds.size}), 单聊ID=${privateIds.size}(未缓存=${uncachedPrivateIds.size})"
            )

            queryAndApply(uncachedGroupIds, 1, "群聊红包")
            queryAndApply(uncachedPrivateIds, 2, "单聊红包")

            // With no red packets on this page the backfill is skipped, even if other bubbles in
            // the list have store entries.
            if (allIds.isEmpty()) return

            // 按缓存中的领取状态回填消息列表
            _messages.update { list ->
                list.map { ui ->
                    val record = ui.redPacketInfo?.redPacketId
                        ?.takeIf { it > 0L }
                        ?.let { RedPacketClaimStore.get(it) }
                    if (record == null) {
                        ui
                    } else {
                        // Each known status sets exactly one of the four flags and clears the
                        // others; CLAIMED also copies the stored amount.
                        when (record.status) {
                            1 -> ui.copy(
                                redPacketClaimed = true,
                                redPacketExhausted = false,
                                redPacketExpired = false,
                                redPacketRefunded = false,
                                redPacketClaimAmount = record.amount
                            )
                            2 -> ui.copy(
                                redPacketClaimed = false,
                                redPacketExhausted = true,
                                redPacketExpired = false,
                                redPacketRefunded = false
                            )
                            3 -> ui.copy(
                                redPacketClaimed = false,
                                redPacketExhausted = false,
                                redPacketExpired = true,
                                redPacketRefunded = false
                            )
                            4 -> ui.copy(
                                redPacketClaimed = false,
                                redPacketExhausted = false,
                                redPacketExpired = false,
                                redPacketRefunded = true
                            )
                            else -> ui
                        }
                    }
                }
            }
            if (AppConfig.App.debug) println(
                "🟢 [ChatSM] refreshRedPacketBatchStatus: 完成, 群聊查询=${uncachedGroupIds.size}个, 单聊查询=${uncachedPrivateIds.size}个, 状态回填=${allIds.size}个红包"
            )
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] refreshRedPacketBatchStatus 异常: ${e.message}")
        }
    }

    // ==================== 批量刷新转账状态 ====================

    /**
     * 批量刷新转账状态
     * 流程：收集未缓存的 transferId → 批量查询服务器 → 更新缓存 → 回填 UI
     */
    private suspend fun refreshTransferBatchStatus(rawMessages: List<OpenIMMessageInfo>) {
        try {
            // 1. 从原始消息中收集所有转账 transferId
            val transferMsgs = rawMessages.filter { msg ->
                when (msg.contentType) {
                    OpenIMMessageType.TRANSFER_MESSAGE -> true
                    OpenIMMessageType.CUSTOM -> {
                        val data = msg.customElem?.data
                        TransferPayload.isTransferPayload(data)
                    }
                    else -> false
                }
            }
            val allTransferIds = transferMsgs.mapNotNull { msg ->
                val payload = TransferPayload.decode(msg.customElem?.data)
                payload?.transferId?.takeIf { it > 0 }
            }.distinct()

            // 2: 筛选无缓存或仍为 PENDING 的 ID
            val uncachedIds = allTransferIds.filter { id ->
                val record = TransferClaimStore.get(id)
                // A missing record and a pending record (status 0) both count as uncached.
                record == null || record.status == 0
            }

            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] refreshTransferBatchStatus: 转账消息=${transferMsgs.size}, ID总数=${allTransferIds.size}, 未缓存=${uncachedIds.size}")
            }

            if (uncachedIds.isEmpty()) {
                // 全部已有非 PENDING 缓存，直接从缓存回填 UI，跳过网络请求
                applyTransferCacheToMessages(allTransferIds)
                return
            }

            val statusMap = TransferApi.batchStatus(uncachedIds, false)

            // 3: 写入缓存
            for ((transferId, status) in statusMap) {
                when (status) {
                    0 -> TransferClaimStore.markPending(transferId)  // PENDING
                    1 -> TransferClaimStore.markClaimed(transferId)  // CLAIMED（无金额）
                    2 -> TransferClaimStore.markExpired(transferId)
                }
            }
            // 服务端未返回的记录标记为PENDING
            for (id in uncachedIds.filter { it !in statusMap }) {
                TransferClaimStore.markPending(id)
            }

            // 4. 回填 UI 状态
            applyTransferCacheToMessages(allTransferIds)

            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] refreshTransferBatchStatus: 完成, 查询=${uncachedIds.size}个, 状态回填=${allTransferIds.size}个")
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] refreshTransferBatchStatus 异常: ${e.message}")
            }
        }
    }

    /**
     * 从 TransferClaimStore 缓存回填当前消息列表状态。
     * 只更新 transferInfo.status 从 PENDING→终态且缓存有终态值时的变更。
     */
    private fun applyTransferCacheToMessages(allIds: List<Long>) {
        // Only moves a bubble from 0 to a non-zero cached status and never changes a bubble that
        // is already settled. Example: bubble 0 with cache 2 becomes 2, while bubble 1 with cache
        // 0 stays 1.
        if (allIds.isEmpty()) return
        val statusMap = allIds.mapNotNull { id ->
            TransferClaimStore.get(id)?.let { id to it.status }
        }.toMap()
        if (statusMap.isEmpty()) return

        _messages.update { list ->
            list.map { ui ->
                val info = ui.transferInfo ?: return@map ui
                val newStatus = statusMap[info.transferId]
                if (newStatus != null && newStatus != info.status && info.status == 0 && newStatus != 0) {
                    ui.copy(transferInfo = info.copy(status = newStatus))
                } else ui
            }
        }
    }

    // ==================== 红包领取状态更新 ====================

    /**
     * 红包领取完成后，更新对应红包消息的领取状态，并广播领取通知。
     * - CLAIMED → 标记已领取并记录金额，广播 isFinished=false
     * - EXHAUSTED → 标记已抢完，广播 isFinished=true
     * - EXPIRED → 标记已过期，广播 isFinished=true
     * - REFUNDED → 标记已退还，广播 isFinished=true
     */
    fun updateRedPacketClaimStatus(redPacketId: Long, result: RedPacketClaimResult, amount: Long) {
        // Updates every bubble of this red packet with the local claim result, then broadcasts it.
        // The sender ID is read from the first matching bubble before the update, or "" when none
        // is found.
        if (redPacketId <= 0) return
        if (AppConfig.App.debug) println("🟢 [ChatSM] updateRedPacketClaimStatus rpId=$redPacketId result=$result amount=$amount")

        // 从消息列表中找到对应红包的 senderUserID
        val senderUserID = _messages.value.find { it.redPacketInfo?.redPacketId == redPacketId }
            ?.redPacketInfo?.senderUserID ?: ""

        // 使用 update 防止并发条件重置
        _messages.update { msgs ->
            msgs.map { ui ->
                if (ui.redPacketInfo?.redPacketId == redPacketId) {
                    // Each branch sets exactly one flag and clears the other three.
                    // redPacketClaimAmount changes only on CLAIMED and keeps its previous value
                    // otherwise.
                    when (result) {
                        RedPacketClaimResult.CLAIMED -> ui.copy(
                            redPacketClaimed = true,
                            redPacketExhausted = false,
                            redPacketExpired = false,
                            redPacketRefunded = false,
                            redPacketClaimAmount = amount,
                        )
                        RedPacketClaimResult.EXHAUSTED -> ui.copy(
                            redPacketClaimed = false,
                            redPacketExhausted = true,
                            redPacketExpired = false,
                            redPacketRefunded = false,
                        )
                        RedPacketClaimResult.EXPIRED -> ui.copy(
                            redPacketClaimed = false,
                            redPacketExhausted = false,
                            redPacketExpired = true,
                            redPacketRefunded = false,
                        )
                        RedPacketClaimResult.REFUNDED -> ui.copy(
                            redPacketClaimed = false,
                            redPacketExhausted = false,
                            redPacketExpired = false,
                            redPacketRefunded = true,
                        )
                    }
                } else ui
            }
        }

        // 每种结果都会广播；领取成功时 isFinished=false，
        // EXHAUSTED/EXPIRED/REFUNDED 时 isFinished=true，通知所有人隐藏领取按钮
        val shouldBroadcast = result != RedPacketClaimResult.CLAIMED
        broadcastRedPacketClaimNotify(redPacketId, senderUserID, shouldBroadcast)
    }

    // Sends an invisible custom message through the same recvID and imGroupID pair as normal
    // sends. Single chats have an empty imGroupID and groups an empty recvID. No bubble is added
    // locally; the result is only logged. A creation exception is caught by runCatching.
    private fun broadcastRedPacketClaimNotify(redPacketId: Long, senderUserID: String = "", isFinished: Boolean = false) {
        if (redPacketId <= 0) return
        if (conversationID.isEmpty()) return

        val payload = RedPacketClaimNotifyPayload(
            redPacketId = redPacketId,
            senderUserID = senderUserID,
            claimerUserID = currentUserID,
            claimerNickname = _selfNickname.value,
            isFinished = isFinished,
            ts = System_currentTimeMillis(),
        )
        val json = RedPacketClaimNotifyPayload.encode(payload)
        if (json.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify encode 空 rpId=$redPacketId")
            return
        }
        runCatching { OpenIMMessageManager.createCustomMessage(json, "", "") }
            .onSuccess { clientMsgID ->
                if (clientMsgID.isNotEmpty()) {
                    if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastRedPacketClaimNotify ▶ rpId=$redPacketId recvID=$recvID groupID=$imGroupID clientMsgID=$clientMsgID")
                    OpenIMMessageManager.sendMessage(
                        clientMsgID,
                        recvID,
                        imGroupID,
                        "",
                        "",
                        object : OpenIMMessageSendCallback {
                            override fun onProgress(progress: Long) {}

                            override fun onSuccess(data: String?) {
                                if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastRedPacketClaimNotify 成功 rpId=$redPacketId clientMsgID=$clientMsgID")
                            }

                            override fun onError(code: Int, error: String) {
                                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify 失败 rpId=$redPacketId code=$code error=$error")
                            }
                        },
                    )
                } else {
                    if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify clientMsgID 为空 rpId=$redPacketId")
                }
            }
            .onFailure { e ->
                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastRedPacketClaimNotify createCustomMessage 异常: ${e.message}")
            }
    }

    // ==================== 转账已领取广播 ====================

    /**
     * 广播"转账已领取"通知，流程同 broadcastRedPacketClaimNotify。
     */
    internal fun broadcastTransferClaimNotify(transferId: Long) {
        // Works like the red packet broadcast. The payload carries only the transfer ID, the
        // claimer and a timestamp.
        if (transferId <= 0) return
        if (conversationID.isEmpty()) return

        val payload = TransferClaimNotifyPayload(
            transferId = transferId,
            claimerUserID = currentUserID,
            ts = System_currentTimeMillis(),
        )
        val json = TransferClaimNotifyPayload.encode(payload)
        if (json.isEmpty()) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify encode 空 tfId=$transferId")
            return
        }
        runCatching { OpenIMMessageManager.createCustomMessage(json, "", "") }
            .onSuccess { clientMsgID ->
                if (clientMsgID.isNotEmpty()) {
                    if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastTransferClaimNotify ▶ tfId=$transferId recvID=$recvID groupID=$imGroupID clientMsgID=$clientMsgID")
                    OpenIMMessageManager.sendMessage(
                        clientMsgID,
                        recvID,
                        imGroupID,
                        "",
                        "",
                        object : OpenIMMessageSendCallback {
                            override fun onProgress(progress: Long) {}

                            override fun onSuccess(data: String?) {
                                if (AppConfig.App.debug) println("🟢 [ChatSM] broadcastTransferClaimNotify 成功 tfId=$transferId clientMsgID=$clientMsgID")
                            }

                            override fun onError(code: Int, error: String) {
                                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify 失败 tfId=$transferId code=$code error=$error")
                            }
                        },
                    )
                } else {
                    if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify clientMsgID 为空 tfId=$transferId")
                }
            }
            .onFailure { e ->
                if (AppConfig.App.debug) println("🟡 [ChatSM] broadcastTransferClaimNotify createCustomMessage 异常: ${e.message}")
            }
    }

    // ========================================================================
    // RTC 历史消息合并为聊天气泡（按 roomID 分组，一条气泡展示完整流程）
    // ========================================================================

    /**
     * 将拉取到的 RTC 历史消息合并为聊天气泡列表。
     * 规则：
     *  - 按 data.roomID 分组（一个 roomID = 一次通话）
     *  - 每组取 invite 消息的 callType/时间戳作为气泡展示信息
     *  - 根据 action 生成气泡文本：
     *      有 hangup        → "视频通话(mm:ss)"
     *      有 reject        → "已拒绝"
     *      只有 invite/accept → "语音通话" / "视频通话"
     *
     * @param rtcMessages 拉取到的 RTC 历史消息列表
     * @return 合并后的气泡列表
     */
    private fun mergeRtcHistoryToUi(rtcMessages: List<OpenIMMessageInfo>): List<MessageItemUI> {
        if (rtcMessages.isEmpty()) return emptyList()

        // 按 roomID 分组
        val callsByRoomId = linkedMapOf<String, MutableList<OpenIMMessageInfo>>()
        for (msg in rtcMessages) {
            val data = msg.customElem?.data ?: ""
            val roomID = try {
                jsonParser.parseToJsonElement(data).jsonObject["roomID"]?.jsonPrimitive?.content
            } catch (_: Exception) { null }
            if (roomID == null) continue
            callsByRoomId.getOrPut(roomID) { mutableListOf() }.add(msg)
        }

        if (callsByRoomId.isEmpty()) return emptyList()

        val result = mutableListOf<MessageItemUI>()
        for ((roomID, msgs) in callsByRoomId) {
            // 分拣消息类型
            val invite = msgs.firstOrNull { actionOf(it) == "invite" }
            val hangup = msgs.firstOrNull { actionOf(it) == "hangup" }
            val reject = msgs.firstOrNull { actionOf(it) == "reject" }
            val representative = invite ?: msgs.first()

            // 解析 callType
            val callType = try {
                // A missing field or unparsable data falls back to "voice".
                jsonParser.parseToJsonElement(representative.customElem?.data ?: "")
                    .jsonObject["callType"]?.jsonPrimitive?.content ?: "voice"
            } catch (_: Exception) { "voice" }

            // 构建气泡文本
            val (text, action, durationSec) = when {
                hangup != null -> {
                    val dur = try {
                        jsonParser.parseToJsonElement(hangup.customElem?.data ?: "")
                            .jsonObject["durationSec"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                    } catch (_: Exception) { 0L }
                    // A zero or missing duration shows the label without parentheses.
                    val d = if (dur > 0) formatDuration(dur) else ""
                    val t = if (callType == "video") "视频通话" else "语音通话"
                    Triple(if (d.isNotEmpty()) "$t($d)" else t, "hangup", dur)
                }
                reject != null -> Triple("已拒绝", "reject", 0L)
                else -> {
                    val t = if (callType == "video") "视频通话" else "语音通话"
                    Triple(t, "accept", 0L)
                }
            }

            val callData = buildRtcCallData(roomID, callType, action, durationSec)

            result.add(MessageItemUI(
                clientMsgID = representative.clientMsgID,
                serverMsgID = representative.serverMsgID,
                contentType = OpenIMMessageType.RTC_CALL_RECORD,
                isSelf = representative.sendID == getCurrentUserID(),
                text = text,
                senderNickname = representative.senderNickname,
                senderFaceUrl = representative.senderFaceUrl,
                senderUserID = representative.sendID,
                sendTime = representative.sendTime,
                status = OpenIMMessageStatus.SUCCESS,
                isRead = true,
                isGroup = isGroupConversation(),
                rtcCallData = callData
            ))

            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] RTC历史合并 roomID=$roomID action=$action text=$text")
            }
        }

        return result
    }

    /**
     * 处理收到的 RTC 信令自定义消息（创建/更新聊天气泡）
     *
     * 直接使用 RTC 消息（invite 消息本身）作为聊天气泡显示通话信息，
     * 后续 accept/reject/hangup 在同一条气泡上更新。
     *
     * 语音/视频判断依赖 customData 中的 callType 字段。
     *
     * 消息气泡显示文本：
     *  invite   → 新增气泡 "语音通话" / "视频通话"
     *  accept   → 更新相同 clientMsgID 的气泡，文字为 "语音通话" / "视频通话"
     *  reject   → 更新相同 clientMsgID 的气泡文字为 "已拒绝"
     *  hangup   → 更新相同 clientMsgID 的气泡文字为 "视频通话(mm:ss)"
     * 没有对应 invite 记录时，创建独立气泡。
     *
     * @param info 收到的 RTC 自定义消息
     * @param customData 自定义消息的 data 字符串（含 roomID/callType/action/durationSec）
     */
    private fun handleRtcCallMessage(info: OpenIMMessageInfo, customData: String) {
        // Turns one live call signal into a bubble change. An invite adds a bubble and registers
        // its roomID. accept, reject or hangup update the registered bubble, or add a standalone
        // bubble when none is registered. Data without roomID or action is ignored, and parse
        // errors are only logged.
        try {
            val json = jsonParser.parseToJsonElement(customData).jsonObject
            val roomID = json["roomID"]?.jsonPrimitive?.content ?: return
            val action = json["action"]?.jsonPrimitive?.content ?: return
            val callType = json["callType"]?.jsonPrimitive?.content ?: "voice"
            val isVideo = callType == "video"
            var displayText = if (isVideo) "视频通话" else "语音通话"
            val inviterId = json["inviterID"]?.jsonPrimitive?.content
            val durationSec = json["durationSec"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L

            // 查找该 roomID 对应的已有气泡（非 invite 的消息都需要查找）
            val existingClientMsgID = rtcCallMessages[roomID]

            if (action == "invite") {
                // ===== invite: 创建新气泡，直接用 RTC 消息本身 =====
                val callData = buildRtcCallData(roomID, callType, "invite", 0L)
                val bubble = MessageItemUI(
                    clientMsgID = info.clientMsgID,
                    serverMsgID = info.serverMsgID,
                    contentType = OpenIMMessageType.RTC_CALL_RECORD,
                    isSelf = info.sendID == getCurrentUserID(),
                    text = displayText,
                    senderNickname = info.senderNickname,
                    senderFaceUrl = info.senderFaceUrl,
                    senderUserID = info.sendID,
                    sendTime = info.sendTime,
                    status = OpenIMMessageStatus.SUCCESS,
                    isRead = true,
                    isGroup = isGroupConversation(),
                    rtcCallData = callData
                )
                // The registration lets later signals for this room reuse this bubble's
                // clientMsgID.
                rtcCallMessages[roomID] = info.clientMsgID
                // Appended without sorting or a duplicate check.
                _messages.update { list -> list + bubble }

                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] RTC invite → 新增气泡 roomID=$roomID callType=$callType")
                }
            } else {
                // ===== accept/reject/hangup: 更新已有气泡或创建独立气泡 =====
                val clientMsgID = existingClientMsgID
                // No registered invite for this room, for example because it has already ended or
                // the invite was never seen live. The signal then gets its own bubble stamped with
                // its own time and sender.
                if (clientMsgID == null) {
                    // 找不到对应的 invite 气泡时，创建独立气泡直接展示本次信令动作
                    val actionLabel = when (action) {
                        "accept" -> "accept"
                        "reject" -> {
                            displayText = "已拒绝"
                            "reject"
                        }
                        "hangup" -> {
                            val dur = if (durationSec > 0) formatDuration(durationSec) else ""
                            displayText = if (dur.isNotEmpty()) "$displayText($dur)" else displayText
                            "hangup"
                        }
                        else -> action
                    }
                    val standaloneCallData = buildRtcCallData(
                        roomID, callType, actionLabel,
                        durationSec = if (action == "hangup") durationSec else 0L
                    )
                    val standaloneBubble = MessageItemUI(
                        clientMsgID = info.clientMsgID,
                        serverMsgID = info.serverMsgID,
                        contentType = OpenIMMessageType.RTC_CALL_RECORD,
                        isSelf = info.sendID == getCurrentUserID(),
                        text = displayText,
                        senderNickname = info.senderNickname,
                        senderFaceUrl = info.senderFaceUrl,
                        senderUserID = info.sendID,
                        sendTime = info.sendTime,
                        status = OpenIMMessageStatus.SUCCESS,
                        isRead = true,
                        isGroup = isGroupConversation(),
                        rtcCallData = standaloneCallData
                    )
                    _messages.update { list -> list + standaloneBubble }

                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] RTC $action → 独立气泡（无invite记录）roomID=$roomID")
                    }
                    return
                }

                // accept keeps the call label, reject switches to "已拒绝" and hangup appends the
                // duration. reject and hangup also drop the room mapping, so any later signal for
                // that room creates a standalone bubble.
                val updatedCallData = when (action) {
                    "accept" -> {
                        // accept → 不改变文字，customData 更新 action
                        buildRtcCallData(roomID, callType, "accept", durationSec = 0L)
                    }
                    "reject" -> {
                        // reject → 更新气泡文字为 "已拒绝"
                        displayText = "已拒绝"
                        rtcCallMessages.remove(roomID)
                        buildRtcCallData(roomID, callType, "reject", durationSec = 0L)
                    }
                    "hangup" -> {
                        // hangup → 更新气泡文字为通话时长
                        val durationText = if (durationSec > 0) formatDuration(durationSec) else ""
                        displayText = if (durationText.isNotEmpty())
                            "$displayText($durationText)" else displayText
                        rtcCallMessages.remove(roomID)
                        buildRtcCallData(roomID, callType, "hangup", durationSec)
                    }
                    else -> buildRtcCallData(roomID, callType, action, durationSec = 0L)
                }

                _messages.update { currentList ->
                    currentList.map { msg ->
                        if (msg.clientMsgID == clientMsgID) {
                            // Sender, time and IDs stay those of the invite bubble. Only the text
                            // and rtcCallData change.
                            msg.copy(
                                text = displayText,
                                rtcCallData = updatedCallData
                            )
                        } else msg
                    }
                }

                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] RTC $action → 更新消息 roomID=$roomID text=$displayText dur=${durationSec}s")
                }
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] handleRtcCallMessage 解析失败: ${e.message}")
        }
    }

    /** 构造 RTC 聊天气泡 customData（包含可直接渲染的摘要字段） */
    private fun buildRtcCallData(
        roomID: String,
        callType: String,
        action: String,
        durationSec: Long
    ): String {
        // 通过 JSON 构造器生成，字段值中的引号等字符会被正确转义
        return buildJsonObject {
            put("rtcCallRecord", true)
            put("roomID", roomID)
            put("callType", callType)
            put("action", action)
            put("durationSec", durationSec)
        }.toString()
    }

    /** 格式化通话时长 mm:ss */
    private fun formatDuration(seconds: Long): String {
        // Minutes are not folded into hours: 75 gives "01:15" and 3725 gives "62:05".
        val m = seconds / 60
        val s = seconds % 60
        return "${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"
    }

    // Broadcasts from the current user are skipped because updateRedPacketClaimStatus has already
    // applied them. For anyone else's claim the server status is fetched, merged into
    // RedPacketClaimStore and applied to the bubbles. A missing or non-positive ID ends the
    // handling.
    private fun handleRedPacketClaimNotify(info: OpenIMMessageInfo) {
        val payload = RedPacketClaimNotifyPayload.decode(info.customElem?.data) ?: return
        val redPacketId = payload.redPacketId
        if (redPacketId <= 0L) return
        if (payload.claimerUserID.isEmpty() || payload.claimerUserID != currentUserID) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] " + "收到红包领取广播 rpId=$redPacketId claimer=${payload.claimerNickname}(${payload.claimerUserID})")
            }
            screenModelScope.launch {
                try {
                    // 1 = 群聊，2 = 单聊
                    val chatType = if (isGroupConversation) 1 else 2
                    val statusMap = RedPacketApi.batchStatus(listOf(redPacketId), chatType, false)
                    val status = statusMap[redPacketId.toString()]
                    if (status == null) {
                        if (AppConfig.App.debug) {
                            println("🟡 [ChatSM] " + "handleRedPacketClaimNotify batchStatus 未返回该 rpId=$redPacketId")
                        }
                        return@launch
                    }
                    val record = RedPacketClaimStore.get(redPacketId)
                    // A red packet already claimed locally keeps its claimed state
                    when (status) {
                        // Statuses 1 and 2 do not override a local claim, so a user who claimed
                        // keeps seeing "claimed" even after the packet runs out. Statuses 3 and 4
                        // always overwrite.
                        1 -> if (record == null || record.status != 1) {
                            RedPacketClaimStore.markClaimed(redPacketId, 0L)
                        }
                        2 -> if (record == null || record.status != 1) {
                            RedPacketClaimStore.markExhausted(redPacketId)
                        }
                        3 -> RedPacketClaimStore.markExpired(redPacketId)
                        4 -> RedPacketClaimStore.markRefunded(redPacketId)
                    }
                    // The bubbles get the merged store state, not the raw server status, so a
                    // local claim is kept.
                    val latest = RedPacketClaimStore.get(redPacketId) ?: return@launch
                    _messages.update { list ->
                        list.map { ui ->
                            val redPacketInfo = ui.redPacketInfo
                            if (redPacketInfo != null && redPacketInfo.redPacketId == redPacketId) {
                                when (latest.status) {
                                    1 -> ui.copy(
                                        redPacketClaimed = true,
                                        redPacketExhausted = false,
                                        redPacketExpired = false,
                                        redPacketRefunded = false,
                                        redPacketClaimAmount = latest.amount,
                                    )
                                    2 -> ui.copy(
                                        redPacketClaimed = false,
                                        redPacketExhausted = true,
                                        redPacketExpired = false,
                                        redPacketRefunded = false,
                                    )
                                    3 -> ui.copy(
                                        redPacketClaimed = false,
                                        redPacketExhausted = false,
                                        redPacketExpired = true,
                                        redPacketRefunded = false,
                                    )
                                    4 -> ui.copy(
                                        redPacketClaimed = false,
                                        redPacketExhausted = false,
                                        redPacketExpired = false,
                                        redPacketRefunded = true,
                                    )
                                    else -> ui
                                }
                            } else {
                                ui
                            }
                        }
                    }
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] " + "handleRedPacketClaimNotify 完成 rpId=$redPacketId 最终状态=${latest.status}")
                    }
                } catch (e: Exception) {
                    if (AppConfig.App.debug) {
                        println("🟡 [ChatSM] " + "handleRedPacketClaimNotify 异常 rpId=$redPacketId msg=${e.message}")
                    }
                }
            }
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "收到自己的领取广播 rpId=$redPacketId，跳过刷新")
        }
    }

    // Another user's claim marks every bubble of that transfer as status 1. RedPacketClaimStore
    // has a counterpart update, but TransferClaimStore is not touched here. Own broadcasts are
    // skipped.
    private fun handleTransferClaimNotify(info: OpenIMMessageInfo) {
        val payload = TransferClaimNotifyPayload.decode(info.customElem?.data) ?: return
        val transferId = payload.transferId
        if (transferId <= 0L) return
        if (payload.claimerUserID.isEmpty() || payload.claimerUserID != currentUserID) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] " + "收到转账收款广播 tfId=$transferId claimer=${payload.claimerUserID}")
            }
            screenModelScope.launch {
                _messages.update { list ->
                    list.map { ui ->
                        if (ui.transferInfo?.transferId == transferId) ui.copy(transferInfo = ui.transferInfo?.copy(status = 1)) else ui
                    }
                }
            }
            return
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "收到自己的转账收款广播 tfId=$transferId，跳过刷新")
        }
    }

    // The collector lives as long as screenModelScope, so events stop when the screen model is
    // disposed.
    private fun observeEvents() {
        screenModelScope.launch {
            AppEventBus.events.collect(ChatScreenModelEventCollector<Unit>(this@ChatScreenModel))
        }
    }

    // Only the matching group is handled, with one "sg_" stripped from both IDs. It re-reads the
    // DB row and applies name, portrait, notice, mute, admin and reward state plus
    // _canViewBusinessCard. Failures are swallowed.
    internal fun handleGroupSettingsSynced(rawGroupId: String) {
        if (!isGroupConversation) return
        val groupId = peerGroupID.removePrefix("sg_")
        val syncedGroupId = rawGroupId.removePrefix("sg_")
        if (groupId.isEmpty()) return
        if (groupId != syncedGroupId) return
        runCatching {
            val currentServerUserId = AccountManager.currentServerUserId
            val group = ChatDatabaseManager.getInstance().getGroupById(groupId, currentServerUserId)
            if (group != null) {
                if (group.portrait.isNotEmpty() && group.portrait != _displayFaceURL.value) {
                    _displayFaceURL.value = group.portrait
                }
                if (group.groupName.isNotEmpty() && group.groupName != _displayName.value) {
                    _displayName.value = group.groupName
                }
                val notice = group.notice
                if (notice != _peerSubtitle.value) {
                    _peerSubtitle.value = notice
                }
                applyMuteStatus(group)
                applyAdminStatus(group)
                applyRewardConfig(group)
                _canViewBusinessCard.value = group.canViewBusinessCard
            }
        }.onFailure { e ->
            if (AppConfig.App.debug) {
                println("🟡 [ChatScreenModel] " + "handleGroupSettingsSynced 失败: ${e.message}")
            }
        }
    }

    // Only a non-empty name or avatar that differs from the current one is applied; other changed
    // fields are ignored.
    internal fun handleGroupInfoChanged(info: OpenIMGroupInfo) {
        if (!isGroupConversation) return
        val groupId = peerGroupID.removePrefix("sg_")
        val changedGroupId = info.groupID.removePrefix("sg_")
        if (groupId.isEmpty()) return
        if (groupId != changedGroupId) return
        if (info.groupName.isNotEmpty() && info.groupName != _displayName.value) {
            _displayName.value = info.groupName
        }
        if (info.faceURL.isNotEmpty() && info.faceURL != _displayFaceURL.value) {
            _displayFaceURL.value = info.faceURL
        }
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "handleGroupInfoChanged groupId=${info.groupID} groupName=${info.groupName}")
        }
    }

    // Declared after init, so it is initialized only after the init block has run.
    private val _atMeTargetChevronMessageId = MutableStateFlow<String?>(null)

    fun consumeAtMeJumpHandled() {
        _atMeTargetChevronMessageId.value = null
    }

    // A change to the current user's membership triggers an API mute refresh. Non-zero role levels
    // are cached. The new nickname and avatar are copied onto that member's bubbles, with blank
    // values keeping the old ones.
    internal fun handleGroupMemberInfoChanged(info: OpenIMGroupMembersInfo) {
        if (!isGroupConversation()) return
        val gid = peerGroupID.removePrefix("sg_")
        val changedGroupID = info.groupID.removePrefix("sg_")
        if (gid.isEmpty() || gid != changedGroupID) return
        val userID = info.userID
        val nickname = info.nickname
        val faceURL = info.faceURL
        if (userID.isEmpty()) return

        if (userID == getCurrentUserID()) {
            screenModelScope.launch {
                refreshMuteStatusFromApi(gid)
            }
        }

        val key = "${gid}_$userID"
        val roleLevel = info.roleLevel
        if (roleLevel != 0) {
            memberRoleCache[key] = roleLevel
        }

        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] 群成员信息变更 → 刷新消息列表: userID=$userID nickname=$nickname faceURL=$faceURL")
        }
        _messages.update { currentList ->
            if (currentList.none { it.senderUserID == userID }) return@update currentList
            currentList.map { msg ->
                if (msg.senderUserID != userID) {
                    msg
                } else {
                    msg.copy(
                        senderNickname = nickname.takeIf { it.isNotBlank() } ?: msg.senderNickname,
                        senderFaceUrl = faceURL.takeIf { it.isNotBlank() } ?: msg.senderFaceUrl,
                    )
                }
            }
        }
    }

    /**
     * 从 App 服务端 API 查询群成员的最新禁言状态。
     *
     * 当前用户的群成员信息变更时触发，仅用 muted 字段更新禁言状态。
     */
    internal suspend fun refreshMuteStatusFromApi(gid: String) {
        try {
            val result = GroupApi.getMuteStatus(gid)
            _isMuted.value = result.muted
            _muteReason.value = if (result.muted) result.reason else ""
            if (AppConfig.App.debug) {
                println(
                    "🟢 [ChatSM] 禁言状态(API): muted=${result.muted} reason=${result.reason} " +
                        "selfMuted=${result.selfMuted} allMuted=${result.allMuted} groupBanned=${result.groupBanned}",
                )
            }
            // 若已解禁，同步清除本地 db 记录
            if (!result.muted) syncMuteClearToDb(gid)
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 查询禁言状态失败: ${e.message}")
            }
        }
    }

    /**
     * 将本地 db 中对应记录的 memberSpeak / configSpeak 清为 "Y"。
     */
    private fun syncMuteClearToDb(gid: String) {
        val currentUserID = getCurrentUserID()
        if (currentUserID.isEmpty()) return
        runCatching {
            val mgr = ChatDatabaseManager.getInstance()
            val group = mgr.getGroupById(gid, currentUserID) ?: return
            if (group.memberSpeak == "N" || group.configSpeak == "N") {
                mgr.insertGroup(group.copy(memberSpeak = "Y", configSpeak = "Y"))
                if (AppConfig.App.debug) {
                    println(
                        "🟢 [ChatSM] 已同步清除本地DB禁言标记 groupId=$gid " +
                            "原memberSpeak=${group.memberSpeak} 原configSpeak=${group.configSpeak}",
                    )
                }
            }
        }.onFailure {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 同步清除DB禁言标记失败: ${it.message}")
            }
        }
    }

    // Called from init so mute, admin and reward flags reflect the cached group before any network
    // response arrives.
    private fun refreshMuteStatusFromCache() {
        if (!isGroupConversation()) return
        val groupID = getGroupID()
        if (groupID.isEmpty()) return
        val currentUserID = getCurrentUserID()
        if (currentUserID.isEmpty()) return
        runCatching {
            val group = ChatDatabaseManager.getInstance().getGroupById(groupID, currentUserID)
            if (group != null) {
                applyMuteStatus(group)
                applyAdminStatus(group)
                applyRewardConfig(group)
            }
        }.onFailure {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] refreshMuteStatusFromCache 失败: ${it.message}")
            }
        }
    }

    // A group-wide mute takes priority over a personal one, and any value other than "N" allows
    // speaking. The else branch clears the mute, so it can undo a mute set by
    // refreshSelfMuteFromIM or a notice.
    private fun applyMuteStatus(group: ChatGroup) {
        val configSpeak = group.configSpeak
        val memberSpeak = group.memberSpeak
        when {
            configSpeak == "N" -> {
                _isMuted.value = true
                _muteReason.value = "全员禁言中"
            }

            memberSpeak == "N" -> {
                _isMuted.value = true
                _muteReason.value = "你已被禁言"
            }

            else -> {
                _isMuted.value = false
                _muteReason.value = ""
            }
        }
    }

    private fun applyAdminStatus(group: ChatGroup) {
        val memberType = group.memberType
        // A case-insensitive match, so "Owner" and "ADMIN" both count.
        _isAdminOrOwner.value = memberType.lowercase() in listOf("master", "owner", "manager", "admin")
    }

    private fun applyRewardConfig(group: ChatGroup) {
        _configReward.value = group.configReward == "Y"
    }

    // Expects data shaped like {"changes":[{"field":"configSpeak","on":true}]}. Entries without a
    // field or with a non-boolean "on" are skipped, other fields are ignored, and with several
    // configSpeak entries the last one wins. Parse failures are only logged.
    private fun applyMuteStatusFromPayload(info: OpenIMMessageInfo) {
        val customElem = info.customElem ?: return
        val data = customElem.data ?: return
        runCatching {
            val obj = jsonParser.parseToJsonElement(data).jsonObject
            val changes = obj["changes"] ?: return
            val changesArray = changes.jsonArray
            changesArray.forEach { elem ->
                val change = elem.jsonObject
                val field = change["field"]?.jsonPrimitive?.content ?: return@forEach
                val on = change["on"]?.jsonPrimitive?.booleanOrNull ?: return@forEach
                if (field == "configSpeak") {
                    _isMuted.value = on
                    _muteReason.value = if (on) "全员禁言中" else ""
                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] 从禁言通知 payload 更新禁言状态 configSpeak.on=$on → isMuted=${_isMuted.value}")
                    }
                }
            }
        }.onFailure {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 解析禁言通知 payload 失败: ${it.message}")
            }
        }
    }

    // Applies only the newest settings notice on the loaded page, judged by sendTime.
    private fun applyMuteStatusFromHistory(rawMessages: List<OpenIMMessageInfo>) {
        if (!isGroupConversation()) return
        // contentType 200 为禁言通知消息
        val muteMessages = rawMessages.filter { it.contentType == OpenIMMessageType.GROUP_SETTINGS_NOTICE }
        if (muteMessages.isEmpty()) return
        val latest = muteMessages.maxByOrNull { it.sendTime } ?: return
        applyMuteStatusFromPayload(latest)
    }

    /**
     * 好友资料变更时刷新缓存的聊天对象信息（从 DB 读取）。
     *
     * 优先使用备注名作为 _displayName。
     */
    fun handleFriendProfileRefreshed(rawUserId: String) {
        if (conversationType != 1) return
        val recvID = getRecvID()
        if (recvID.isEmpty()) return
        if (recvID != rawUserId) return

        runCatching {
            val currentServerUserId = AccountManager.getCurrentServerUserId()
            val friend = ChatDatabaseManager.getInstance().getAllFriends(currentServerUserId).firstOrNull { it.userId == recvID }
            if (friend != null) {
                if (friend.portrait.isNotEmpty() && friend.portrait != _displayFaceURL.value) {
                    _displayFaceURL.value = friend.portrait
                }
                // 优先使用备注名
                val nickname = if (friend.remark.isNotBlank()) friend.remark else friend.nickname
                if (nickname.isNotEmpty() && nickname != _displayName.value) {
                    _displayName.value = nickname
                }
                val isSystemAccount = friend.isSystem || friend.userId.startsWith("official")
                _isSystemAccount.value = isSystemAccount
                // 系统账号不受隐私开关影响
                _allowReceiveMsg.value = if (isSystemAccount) true else friend.allowReceiveMsg
                // VIP 信息：过期的 VIP 不计入
                _isPeerVip.value = friend.isVip && !friend.vipExpired
                _peerVipLevel.value = friend.vipLevel
            }
            Unit
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [ChatScreenModel] handleFriendProfileRefreshed 失败: ${e.message}")
        }
    }

    /**
     * 处理新消息：过滤非本会话消息与各类信令/通知，其余合并进消息列表。
     */
    fun handleNewMessage(rawJson: String) {
        if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] observe NewMessage rawLen=${rawJson.length}")
        val info = OpenIMMessageParser.parseMessage(rawJson)
        if (info == null) {
            if (AppConfig.App.debug) System.out.println("🟡 [ChatSM] parseMessage 返回 null raw=${rawJson.take(200)}")
            return
        }
        // 会话过滤：只处理当前会话的消息
        if (!belongsToThisConversation(info)) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 新消息不属于本会话，忽略 sessionType=${info.sessionType} sendID=${info.sendID} recvID=${info.recvID} groupID=${info.groupID} | self=${getCurrentUserID()} peer=${getRecvID()} convType=$conversationType")
            return
        }
        if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 收到本会话新消息 clientMsgID=${info.clientMsgID} contentType=${info.contentType}")

        // 红包回执（208）：仅当红包发送方是自己时才继续显示
        if (info.contentType == OpenIMMessageType.RED_PACKET_CLAIM_NOTIFY) {
            handleRedPacketClaimNotify(info)
            val payload = RedPacketClaimNotifyPayload.decode(info.customElem?.data)
            // The claim notice is handled first. It stays visible only for the red packet's
            // sender; a payload that cannot be decoded gives a null sender and is dropped.
            if (payload?.senderUserID != getCurrentUserID()) return
        }

        // 转账回执（211）：交给 handleTransferClaimNotify 处理
        if (info.contentType == OpenIMMessageType.TRANSFER_CLAIM_NOTIFY) {
            handleTransferClaimNotify(info)
            return
        }

        // isPrivate 过滤（1701）：isPrivate=false 的免打扰/拉黑通知不显示
        if (info.contentType == OpenIMMessageType.PRIVATE_CHAT) {
            val detail = info.notificationElem?.detail
            val isPrivate = kotlin.runCatching {
                jsonParser.parseToJsonElement(detail ?: "").jsonObject["isPrivate"]?.jsonPrimitive?.content?.toBooleanStrictOrNull()
            }.getOrNull()
            // Only a literal false hides the notice; true, a missing field or bad JSON keep it, as
            // in loadHistory.
            if (isPrivate == false) {
                if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 跳过免打扰/拉黑通知 isPrivate=false")
                return
            }
        }

        // 群成员信息更新通知（1516）：跳过
        if (info.contentType == OpenIMMessageType.GROUP_MEMBER_INFO_SET) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 跳过群成员信息更新通知 1516 cid=${info.clientMsgID}")
                    return
        }

        // RTC 信令（1101）：跳过
        if (info.contentType == OpenIMMessageType.SIGNALING_CALL_INVITE) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 跳过 RTC 1101 信令消息 cid=${info.clientMsgID}")
            return
        }

        // RTC 信令（110）— 拦截含 roomID 与 action 的音视频信令
        if (info.contentType == OpenIMMessageType.CUSTOM &&
            (info.customElem?.data ?: "").let { it.contains("\"roomID\"") && it.contains("\"action\"") }) {
            handleRtcCallMessage(info, info.customElem?.data ?: "")
            return
        }

        // 通用去重合并写入（ContentType 201/200 也会先落入消息列表）
        _messages.update { list ->
            val idx = list.indexOfFirst { m -> m.clientMsgID == info.clientMsgID }
            var newItem = info.toUI(getCurrentUserID(), isGroupConversation())

            // 视频消息状态保护：
            // 当消息已存在且本地持有有效的缩略图/视频本地路径时，防止新消息中的空路径覆盖。
            if (idx >= 0) {
                val existing = list[idx]
                val existingVideo = existing.videoInfo
                val newVideo = newItem.videoInfo
                // Non-blank local snapshot and video paths are kept whenever the new copy has
                // blank ones, so a replayed message does not drop a downloaded file.
                if (existingVideo != null && newVideo != null &&
                    (existingVideo.snapshotLocalPath.isNotBlank() || existingVideo.videoLocalPath.isNotBlank())) {
                    newItem = newItem.copy(
                        videoInfo = newVideo.copy(
                            snapshotLocalPath = if (newVideo.snapshotLocalPath.isBlank()) existingVideo.snapshotLocalPath else newVideo.snapshotLocalPath,
                            videoLocalPath = if (newVideo.videoLocalPath.isBlank()) existingVideo.videoLocalPath else newVideo.videoLocalPath
                        )
                    )
                }
            }

            val newList = if (idx >= 0) {
                list.toMutableList().apply { set(idx, newItem) }
            } else {
                list + newItem
            }
            // 合并后按 clientMsgID 去重
            val seen = HashSet<String>()
            newList.filter { seen.add(it.clientMsgID) }
        }

        if (isGroupConversation()) {
            when (info.contentType) {
                OpenIMMessageType.GROUP_SETTINGS_NOTICE -> {
                    applyMuteStatusFromPayload(info)
                }
                // These member and group mute notices re-read the local group row instead of
                // parsing the payload.
                OpenIMMessageType.GROUP_MEMBER_MUTED, OpenIMMessageType.GROUP_MEMBER_CANCEL_MUTED, OpenIMMessageType.GROUP_MUTED, OpenIMMessageType.GROUP_CANCEL_MUTED -> {
                    refreshFromLocalCache()
                }
            }
        }

        // The checks run in order: payload decodes, user is a participant, not in GiftPlayedStore,
        // not reported played by the syncer. Only when all pass is the message marked and the
        // effect played.
        if (info.contentType == OpenIMMessageType.GIFT_MESSAGE) {
            val payload = GiftMessagePayload.decode(info.customElem?.data)
            if (payload == null) {
                if (AppConfig.App.debug) {
                    println("🟡 [ChatSM] [handleNewMsg] payload解析失败 cid=${info.clientMsgID}")
                }
            } else if (!isGiftParticipant(payload)) {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] [handleNewMsg] 非参与方跳过 gid=${payload.giftId}")
                }
            } else if (GiftPlayedStore.isPlayed(conversationID, info.clientMsgID)) {
                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] [handleNewMsg] PlayedStore已播 cid=${info.clientMsgID}")
                }
            } else if (!GiftEffectPlayedSyncer.isPlayedLocally(
                    payload.giftId,
                    payload.sendRecordId
                )
            ) {
                GiftPlayedStore.markPlayed(conversationID, info.clientMsgID)
                playGiftEffectIfAny(payload)
            }
        }

        // 对方发来的消息：标记已读
        if (info.sendID != getCurrentUserID()) markAllAsRead()
    }

    /**
     * 处理撤回事件：将对应消息改为 contentType 118 的撤回提示文本。
     */
    fun handleMessageRevoked(rawJson: String) {
        if (rawJson.isBlank()) {
            if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 撤回事件 rawJson 为空，忽略")
            return
        }

        val (clientMsgID, revokerID) = try {
            val obj = jsonParser.parseToJsonElement(rawJson).jsonObject
            val cid = obj["clientMsgID"]?.jsonPrimitive?.content ?: ""
            val rid = obj["revokerID"]?.jsonPrimitive?.content ?: ""
            Pair(cid, rid)
        } catch (e: Exception) {
            if (AppConfig.App.debug) System.out.println("🟡 [ChatSM] 撤回事件解析失败: ${e.message}, raw=${rawJson.take(200)}")
            return
        }

        if (clientMsgID.isEmpty()) {
            if (AppConfig.App.debug) System.out.println("🟡 [ChatSM] 撤回事件缺少 clientMsgID，忽略 raw=${rawJson.take(200)}")
            return
        }

        if (AppConfig.App.debug) System.out.println("🟢 [ChatSM] 收到撤回事件 clientMsgID=$clientMsgID revokerID=$revokerID")

        // 将原消息变为撤回提示文本
        _messages.update { list ->
            list.map { item ->
                if (item.clientMsgID == clientMsgID) {
                    val isSelf = revokerID.isNotEmpty() && revokerID == getCurrentUserID()
                    item.copy(
                        text = if (isSelf) "你撤回了一条消息" else "对方撤回了一条消息",
                        contentType = OpenIMMessageType.REVOKE
                    )
                } else item
            }
        }
    }

    // The event is a full message JSON. Messages outside this conversation are ignored, and
    // matching is by clientMsgID.
    fun handleMessageDeleted(rawJson: String) {
        val info = OpenIMMessageParser.parseMessage(rawJson) ?: return
        if (!belongsToThisConversation(info)) return
        _messages.update { list ->
            list.filter { item -> item.clientMsgID != info.clientMsgID }
        }
    }

 // ── 消息发送/历史/撤回 挂起封装 ────────────────

 /**
发送消息（挂起）

@param clientMsgID
客户端消息 ID

@param notOss
true=通过 sendMessageNotOss 发送，false=通过 sendMessage 发送

@return 发送完成的 [OpenIMMessageInfo]，被拦截器拒绝时返回 null
 */
 internal suspend fun suspendSendMessage(clientMsgID: String,scene: MessageSendScene,notOss: Boolean = false,textPreview: String? = null,imagePath: String? = null,onProgress: (Long) -> Unit = {}): OpenIMMessageInfo? {
val decision = MessageSendInterceptor.interceptDetail(
    MessageSendContext(
        scene = scene,
        clientMsgID = clientMsgID,
        recvID = recvID,
        groupID = imGroupID,
        textPreview = textPreview,
        imagePath = imagePath,
    ),
)
if (!decision.allowed) {
    if (AppConfig.App.debug) {
        println("🟡 [ChatSM] 拦截器拒绝发送 reason=${decision.reason} scene=$scene clientMsgID=$clientMsgID")
    }
    if (decision.reason.isNotEmpty()) {
        AppToast.show(decision.reason)
    }
    return null
}

 return suspendCoroutine<OpenIMMessageInfo?> {continuation ->

if (AppConfig.App.debug) {
println("🟢 [ChatSM] --> 准备发送消息, scene=$scene, clientMsgID=$clientMsgID, recvID=${recvID}, imGroupID=${imGroupID}, peerGroupID=${peerGroupID}, conversationID=${conversationID}, isGroupConversation=${isGroupConversation}, notOss=$notOss")

}

val callback = object : OpenIMMessageSendCallback {
override fun onSuccess(data: String?) {
continuation.resume(OpenIMMessageParser.parseMessage(data))
}

override fun onError(code: Int, error: String) {
continuation.resume(null)
}

// Progress values are forwarded to the caller, for example for image upload progress.
override fun onProgress(progress: Long) {
onProgress(progress)
}
}

if (notOss) {

OpenIMMessageManager.sendMessageNotOss(

clientMsgID,

recvID,

imGroupID,

"你收到一条新消息",

"",

callback,

)

} else {

OpenIMMessageManager.sendMessage(

clientMsgID = clientMsgID,

recvID = recvID,

groupID = imGroupID,

offlinePushTitle = "你收到一条新消息",

offlinePushDesc = "",

callback = callback,

)

}

 }

 }

 /**
获取历史消息（挂起）

@param startClientMsgID
起始消息 ID

@param count
条数
 */
 private suspend fun suspendGetHistory(startClientMsgID: String,count: Int): Pair<List<OpenIMMessageInfo>, Boolean> {
 // Unlike suspendSendMessage, errors are thrown as Exception(error), which loadHistory catches.
 // Success returns the parsed list with its end-of-history flag.
 return suspendCoroutine {continuation ->
OpenIMMessageManager.getAdvancedHistoryMessageList(

conversationID,

startClientMsgID,

count,

object : OpenIMLoginCallback {
override fun onSuccess(data: String?) {
continuation.resume(OpenIMMessageParser.parseAdvancedMessageList(data))
}

override fun onError(code: Int, error: String) {
continuation.resumeWithException(Exception(error))
}
})

 }

 }

 /**
撤回消息（挂起，抛异常表示失败）
 */
 private suspend fun suspendRevoke(conversationID: String,clientMsgID: String) {
 // Throws on SDK error, so revokeMessage only rewrites the bubble after the revoke succeeded.
 return suspendCoroutine {continuation ->
OpenIMMessageManager.revokeMessage(

conversationID,

clientMsgID,

object : OpenIMLoginCallback {
override fun onSuccess(data: String?) {
continuation.resume(Unit)
}

override fun onError(code: Int, error: String) {
continuation.resumeWithException(Exception(error))
}
}

)

 }

 }

 /**
从本地删除消息（挂起）
 */
 internal suspend fun suspendDeleteFromLocal(conversationID: String,clientMsgID: String) {
 // Throws on SDK error, so deleteMessage and batchDelete only remove rows the SDK actually
 // deleted.
 return suspendCoroutine {continuation ->
OpenIMMessageManager.deleteMessageFromLocalStorage(conversationID, clientMsgID, object : OpenIMLoginCallback {
override fun onSuccess(data: String?) {
continuation.resume(Unit)
}

override fun onError(code: Int, error: String) {
continuation.resumeWithException(Exception(error))
}
})
}
}

 // Accepts either a top-level array of receipts or an object whose first value is such an array.
 // Group receipts must carry this group's imGroupID, and single-chat receipts must name the peer
 // or the current user. IDs in msgIDList are matched against both clientMsgID and serverMsgID.
 internal fun handleReadReceipt(rawJson: String,isGroup: Boolean) {
 if (rawJson.isBlank()) return
 try {
 // OpenIM 回调: JSON_Array(JSON_Object), 有的是 Object 包裹 Array(取第一个 value) 做兼容
 val root = jsonParser.parseToJsonElement(rawJson)
 val readInfoArr =
 if (root is JsonArray) {
root
} else {// Object 结构: 取 values().firstOrNull() 内层数组
// An object whose first value is not an array is ignored silently.
val first = root.jsonObject.values.firstOrNull() as? JsonArray ?: return
first
}

// 收集这次回执命中的 msgIDList(clientMsgId + serverMsgId 都收,两种情况都能匹配)
val readMsgIDs = HashSet<String>()
for (item in readInfoArr) {
val obj = item.jsonObject
val readGroupID = obj["groupID"]?.jsonPrimitive?.content ?: ""
val readUserID = obj["userID"]?.jsonPrimitive?.content ?: ""
val matches = if (isGroup) readGroupID == imGroupID else (readUserID == recvID || readUserID == currentUserID)
if (!matches) continue
obj["msgIDList"]?.let { msgIDs ->
val arr = msgIDs.jsonArray
for (e in arr) readMsgIDs.add(e.jsonPrimitive.content)
}
}

// 给本地 isSelf && !isRead 消息打已读 (CAS)
if (readMsgIDs.isNotEmpty()) {
// A compareAndSet retry loop. If another writer changed the list between the read and the set, the
// mapping is rebuilt from the new list, so neither change is lost. Only own unread messages flip
// to read. Example: a receipt listing a serverMsgID "s9" marks an own bubble with serverMsgID "s9"
// as read.
val mf = _messages
while (true) {
val old = mf.value
val snapshot = ArrayList<MessageItemUI>(old.size)
for (item in old) {
val mine =
if (item.isSelf &&!item.isRead)
(item.clientMsgID in readMsgIDs) || (item.serverMsgID in readMsgIDs) else false
snapshot += if (mine) item.copy(isRead = true) else item
}
if (mf.compareAndSet(old, snapshot)) break
}
if (AppConfig.App.debug) println("🟢 [ChatSM] handleReadReceipt 匹配并更新已读 ${readMsgIDs.size} 条")
}
 } catch (e: Exception) {
 if (AppConfig.App.debug) println("🟡 [ChatSM] handleReadReceipt 解析失败: ${e.message}")
 }
 }

 /**
判断消息是否属于本会话
 */
 private fun belongsToThisConversation(info: OpenIMMessageInfo): Boolean {
 if (conversationID.isEmpty()) return false
 return when (conversationType) {
 CONV_TYPE_SINGLE -> {
 info.sessionType == CONV_TYPE_SINGLE &&
 ( (info.sendID == currentUserID && info.recvID == recvID) ||
 (info.sendID == recvID && info.recvID == currentUserID) )
 }

 2, 3 ->
 (info.sessionType == 2 ||info.sessionType == 3) &&
 info.groupID == imGroupID

 else -> false
 }

 }

 /**
替换内存中的消息（CAS 更新操作）
 */
 internal fun replaceMessage(clientMsgID: String,newUI: MessageItemUI) {
 val mf = _messages
 while (true) {
 val old = mf.value
 val newList = ArrayList<MessageItemUI>(old.size)
 for (item in old) {
 newList +=
 if (item.clientMsgID == clientMsgID) {
newUI

} else {
item

}

 }

 if (mf.compareAndSet(old, newList)) break

 }

 }

 /**
检查当前用户是否仍在群内；不在时标记被踢，并在消息列表头部插入一条本地提示
 */
 internal suspend fun checkKickedStatus(gid: String) {
 try {
 val result = GroupApi.checkKicked(gid)
 if (result.isMember) return
 _isKickedFromGroup.value = true
 val hint = if (result.kicked) "您已经被群主/管理员移除群聊" else "您已经不在群聊"
 _kickedHintMessage.value = hint
 val tipID = "local_kicked_tip_$gid"
 // 提示只插入一次
 if (!_messages.value.any { it.clientMsgID == tipID }) {
 val tip = MessageItemUI(
 tipID,
 "",
 OpenIMMessageType.NOTIFICATION,
 false,
 hint,
 "",
 "",
 "",
 sendTime = currentTimeMillis(),
 status = OpenIMMessageStatus.SUCCESS,
 isRead = true,
 )
 // The tip goes at the head of the list, which is the oldest position, through a compareAndSet
 // loop rather than a sorted insert.
 val mf = _messages
 while (true) {
 val old = mf.value
 if (mf.compareAndSet(old, listOf(tip) + old)) break
 }
 }
 if (AppConfig.App.debug) println("🟢 [ChatSM] checkKicked: 已不在群中 groupId=$gid kicked=${result.kicked} hint=$hint")
 } catch (e: Exception) {
 if (AppConfig.App.debug) println("🟡 [ChatSM] checkKicked 失败: ${e.message}")
 }
 }

    /**
     * 插入本地虚拟「防诈骗安全提示」消息。
     *
     * - 每天每个会话最多出现一次（以 SettingsManager 中的记录为准）
     * - 插入到第一条 sendTime 不早于提示的消息之前，否则追加到末尾
     */
    private fun insertAntiFraudTipIfNeeded() {
        if (conversationID.isBlank()) return
        val dayIndex = currentTimeMillis() / 86_400_000L
        val antiFraudDateKey = "antifraud_tip_${dayIndex}_$conversationID"
        // 检查今天是否已经插入过（以 SettingsManager 为准防重复）
        if (SettingsManager.get(antiFraudDateKey, "").isNotBlank()) return
        SettingsManager.put(antiFraudDateKey, "1")

        val ts = currentTimeMillis()
        val antiFraudItem = MessageItemUI(
            "local_antifraud_tip_${dayIndex}_$conversationID",
            "",
            OpenIMMessageType.NOTIFICATION,
            false,
            "温馨提示：请注意防范网络诈骗，不要轻易向陌生人转账汇款，保护个人财产安全。",
            "",
            "",
            "",
            sendTime = ts,
            status = OpenIMMessageStatus.SUCCESS,
            isRead = true,
            isGroup = isGroupConversation(),
        )
        // CAS 循环，原子地更新消息列表
        while (true) {
            val current = _messages.value
            // 插入到第一条 sendTime 不早于提示的消息之前，否则追加末尾
            val insertBefore = current
                .indexOfFirst { it.sendTime >= antiFraudItem.sendTime }
            val updated = if (insertBefore >= 0) {
                current.toMutableList().also { it.add(insertBefore, antiFraudItem) }
            } else {
                current + antiFraudItem
            }
            if (_messages.compareAndSet(current, updated)) break
        }

        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "已插入防诈骗安全提示 conversationID=$conversationID")
        }
    }
}

/**
 * The conversationType and sessionType value that belongs ToThisConversation treats as a single
 * chat.
 */
private const val CONV_TYPE_SINGLE = 1



/**
 * OpenIMMessageInfo → MessageItemUI（Compose 聊天页 UI 模型）
 *
 * 必传参数：selfID — 当前用户的 userID，用于判断 isSelf
 * 可选参数：isGroup — 是否群聊
 */
fun com.example.paopao.openim.OpenIMMessageInfo.toUI(
    selfID: String,
    isGroup: Boolean = false,
): MessageItemUI {
    // Own messages take VIP and pretty-number flags from the cached local user, while others' come
    // from the ex JSON written by buildSenderExtension. A raw status of 0 is shown as SUCCESS.
    // Each typed payload is decoded only for its matching contentType and left null or empty
    // otherwise.
    val isSelf = sendID == selfID
    return MessageItemUI(
        clientMsgID = clientMsgID,
        serverMsgID = serverMsgID,
        contentType = contentType,
        isSelf = isSelf,
        text = OpenIMMessageParser.extractText(this, selfID),
        senderNickname = senderNickname,
        senderFaceUrl = senderFaceUrl,
        senderUserID   = sendID,
        // 他人消息从扩展字段（ex）解析气泡 ID，自己的消息为空
        senderBubbleId = if (isSelf) ""
                   else parseBubbleIdFromEx(ex),
        // 他人消息从扩展字段（ex）读取 VIP/靓号数据，自己的消息读取本地缓存
        senderIsVip    = if (isSelf) MineApi.getCachedLocalUser()?.isVip ?: false
                   else parseIsVipFromEx(ex),
        senderVipLevel = if (isSelf) MineApi.getCachedLocalUser()?.vipLevel ?: 0L
                   else parseVipLevelFromEx(ex),
        senderIsPrettyNumber = if (isSelf) MineApi.getCachedLocalUser()?.isPrettyNumber ?: false
                   else parseIsPrettyNumberFromEx(ex),
        sendTime = sendTime,
        status    = if (status == 0) OpenIMMessageStatus.SUCCESS else status,
        isRead    = if (isSelf) {
                        // 自己发出的：对方已读（isRead=true 或 hasReadTime>0）才显示"已读"，否则显示"未读"
                        isRead || hasReadTime > 0
                    } else {
                        isRead
                    },
        isGroup   = isGroup,
        giftInfo                = if (contentType == OpenIMMessageType.GIFT_MESSAGE)
                                      GiftMessagePayload.decode(customElem?.data)
                                  else null,
        giftNotificationInfo  = if (contentType == OpenIMMessageType.GIFT_NOTIFICATION_CARD)
                                      GiftNotificationCardPayload.decode(customElem?.data)
                                  else null,
        businessNotificationInfo = if (contentType == OpenIMMessageType.BUSINESS_NOTIFICATION) {
                // sendID/sendTime 作为通知的发送方与时间展示来源
                BusinessNotificationPayload.decode(
                    detail       = notificationElem?.detail,
                    senderUserID = sendID,
                    messageSendTime = sendTime,
                )
            } else null,
        pictureInfo             = if (contentType == OpenIMMessageType.PICTURE)
                                      MessagePictureInfo.fromJsonElement(pictureElem)
                                  else null,
        voiceInfo               = if (contentType == OpenIMMessageType.VOICE)
                                      MessageVoiceInfo.fromJsonElement(soundElem)
                                  else null,
        videoInfo               = if (contentType == OpenIMMessageType.VIDEO)
                                      MessageVideoInfo.fromJsonElement(videoElem)
                                  else null,
        quoteInfo               = if (contentType == OpenIMMessageType.QUOTED_MESSAGE)
                                      QuoteMessagePayload.decode(customElem?.data)
                                  else null,
        mergeRecordTitle              = if (contentType == OpenIMMessageType.MESSAGE_RECORD)
                                      parseMergeTitle(mergeElem)
                                  else "",
        mergeRecordItems        = if (contentType == OpenIMMessageType.MESSAGE_RECORD)
                                      parseMergeRecordItems(mergeElem)
                                  else emptyList(),
        redPacketInfo           = if (contentType == OpenIMMessageType.RED_PACKET_MESSAGE)
                                      RedPacketPayload.decode(customElem?.data)
                                  else null,
        systemBroadcastInfo     = if (contentType == OpenIMMessageType.SYSTEM_BROADCAST
                                      || contentType == OpenIMMessageType.NOTIFICATION)
                                      SystemBroadcastPayload.decode(content)
                                  else null,
        transferInfo            = if (contentType == OpenIMMessageType.TRANSFER_MESSAGE)
                                      TransferPayload.decode(customElem?.data)
                                  else null,
        locationInfo            = if (contentType == OpenIMMessageType.LOCATION) {
                                      // locationElem 优先，解析不到时 fallback 到 content 字段
                                      LocationPayload.fromJsonElement(locationElem)
                                          ?: LocationPayload.fromContentString(content)
                                  }
                                  else null,
        contactCardInfo         = if (contentType == OpenIMMessageType.CONTACT_CARD_MESSAGE)
                                      ContactCardPayload.decode(customElem?.data)
                                  else null,
        rewardInfo              = if (contentType == OpenIMMessageType.REWARD_MESSAGE)
                                      RewardPayload.decode(customElem?.data)
                                  else null,
        atUserList            = parseAtTextInfo(atTextElem)?.atUserList ?: emptyList(),
        atUserNicknames          = OpenIMMessageParser.extractAtNicknames(atTextElem),
        isAtSelf                = parseAtTextInfo(atTextElem)?.isAtSelf ?: false,
    )
}

/**
 * 解析合并转发消息的标题
 */
private fun parseMergeTitle(mergeElem: JsonElement?): String {
    // A missing element, a non-object or a missing title all give "".
    if (mergeElem == null) return ""
    return try {
        mergeElem.jsonObject["title"]?.jsonPrimitive?.content ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * 解析合并转发消息的子消息列表，解析失败的子消息会被跳过
 */
private fun parseMergeRecordItems(mergeElem: JsonElement?): List<MergeRecordItem> {
    // A fresh Json with the same lenient settings as jsonParser. Each nested message is decoded on
    // its own and ones that fail are skipped. A missing multiMessage array gives an empty list.
    // Text is extracted without a self ID.
    if (mergeElem == null) return emptyList()
    val json = Json {
        ignoreUnknownKeys = true
        isLenient         = true
        coerceInputValues = true
    }
    return try {
        val multiArray = mergeElem.jsonObject["multiMessage"]?.jsonArray
            ?: return emptyList()
        multiArray.mapNotNull { element ->
            runCatching {
                val info = json.decodeFromJsonElement<OpenIMMessageInfo>(element)
                MergeRecordItem(
                    senderNickname = info.senderNickname,
                    senderFaceUrl  = info.senderFaceUrl,
                    contentType    = info.contentType,
                    text           = OpenIMMessageParser.extractText(info),
                )
            }.getOrNull()
        }
    } catch (e: Exception) {
        emptyList()
    }
}

/**
 * 构建发送消息时的 senderExtension JSON 字符串。
 * 私聊/群聊均携带：bubbleId（非空时）+ isVip + vipLevel + isPrettyNumber。
 * 群聊额外携带：ownerIsVip + groupPrettyNumber（群主是否超级会员 / 群号是否为靓号）。
 */
fun buildSenderExtension(
    isGroup: Boolean = false,
    groupID: String = "",
): String {
    // Builds the JSON by string joining. Example for a group:
    // {"bubbleId":"b7","isVip":true,"vipLevel":3,"isPrettyNumber":false,"ownerIsVip":false,"groupPrettyNumber":true}.
    // bubbleId is included only when non-empty, and the group fields only when a groupID is given.
    val bubbleId       = MineApi.getBubbleId()
    val cached         = MineApi.getCachedLocalUser()
    val isVip          = cached?.isVip        ?: false
    val vipLevel       = cached?.vipLevel     ?: 0L
    val isPrettyNumber = cached?.isPrettyNumber ?: false
    val parts = mutableListOf<String>()
    if (bubbleId.isNotEmpty()) parts.add("\"bubbleId\":\"$bubbleId\"")
    parts.add("\"isVip\":$isVip")
    parts.add("\"vipLevel\":$vipLevel")
    parts.add("\"isPrettyNumber\":$isPrettyNumber")
    // 群聊：携带群主是否超级会员
    if (isGroup && groupID.isNotEmpty()) {
        parts.add("\"ownerIsVip\":${resolveGroupOwnerIsVip(groupID)}")
        // 携带群号是否为靓号
        parts.add("\"groupPrettyNumber\":${resolveGroupPrettyNumber(groupID)}")
    }
    return "{${parts.joinToString(",")}}"
}

/**
 * 从本地数据库读取群的 ownerIsVip 字段，查询异常或找不到群时返回 false。
 */
fun resolveGroupOwnerIsVip(rawGroupID: String): Boolean {
    // 去掉 OpenIM sg_ 前缀
    val gid = rawGroupID.removePrefix("sg_")
    if (gid.isEmpty()) return false
    val myOpenimId = com.example.paopao.core.storage.AccountManager.getCurrentServerUserId()
    if (myOpenimId.isEmpty()) return false
    val dao = com.example.paopao.core.storage.ChatDatabaseManager.getInstance()
    // 依次按 gid、OpenIM ID、带 sg_ 前缀的 OpenIM ID 查找
    return runCatching {
        dao.getGroupById(gid, myOpenimId)
    }.getOrNull()?.ownerIsVip ?: runCatching {
        dao.getGroupByOpenIMId(gid, myOpenimId)
    }.getOrNull()?.ownerIsVip ?: runCatching {
        dao.getGroupByOpenIMId("sg_$gid", myOpenimId)
    }.getOrNull()?.ownerIsVip ?: false
}

/**
 * 从本地数据库读取群的 isPrettyNumber 字段，查询异常或找不到群时返回 false。
 */
fun resolveGroupPrettyNumber(rawGroupID: String): Boolean {
    val gid = rawGroupID.removePrefix("sg_")
    if (gid.isEmpty()) return false
    val myOpenimId = com.example.paopao.core.storage.AccountManager.getCurrentServerUserId()
    if (myOpenimId.isEmpty()) return false
    val dao = com.example.paopao.core.storage.ChatDatabaseManager.getInstance()
    // The same three-step fallback as resolveGroupOwnerIsVip, reading isPrettyNumber instead.
    return runCatching { dao.getGroupById(gid, myOpenimId) }.getOrNull()?.isPrettyNumber
        ?: runCatching { dao.getGroupByOpenIMId(gid, myOpenimId) }.getOrNull()?.isPrettyNumber
        ?: runCatching { dao.getGroupByOpenIMId("sg_$gid", myOpenimId) }.getOrNull()?.isPrettyNumber
        ?: false
}

/**
 * 从消息扩展字段（ex）中解析对方的气泡 ID。
 */
private fun parseBubbleIdFromEx(ex: String): String {
    // Uses the default strict Json. Malformed text, a non-object or a missing key all give "".
    if (ex.isBlank()) return ""
    return try {
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["bubbleId"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) {
        ""
    }
}

/** 从消息 ex 字段解析对方的 isVip 状态 */
private fun parseIsVipFromEx(ex: String): Boolean {
    // booleanOrNull accepts only the literals true and false, so a value like 1 gives false.
    if (ex.isBlank()) return false
    return try {
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/** 从消息 ex 字段解析对方的 vipLevel */
private fun parseVipLevelFromEx(ex: String): Long {
    // longOrNull parses the primitive's content, so 3 and "3" both give 3, while 2.5 or text gives
    // 0.
    if (ex.isBlank()) return 0L
    return try {
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0L
    } catch (_: Exception) { 0L }
}

/** 从消息 ex 字段解析对方的 isPrettyNumber（靓号）状态 */
private fun parseIsPrettyNumberFromEx(ex: String): Boolean {
    // Same rules as parseIsVipFromEx, reading isPrettyNumber.
    if (ex.isBlank()) return false
    return try {
        kotlinx.serialization.json.Json.parseToJsonElement(ex)
            .jsonObject["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 获取当前时间戳（毫秒）。
 */
fun System_currentTimeMillis(): Long = com.example.paopao.core.util.currentTimeMillis()
