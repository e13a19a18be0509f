/*
 * Drives a chat screen opened at one message: it loads a window of history around an anchor
 * message, pages further up or down on request, and still lets the user edit a draft and send
 * text. The initial load runs three SDK queries at once (before the anchor, after it, and the
 * anchor itself), then merges them by clientMsgID and sorts by sendTime into _messages; later
 * pages are merged the same way. One _isLoading flag is shared by the initial load, both paging
 * directions and the event-driven refresh, and each entry point checks it before starting. Peer or
 * group metadata and mute state are fetched at construction, and the mute flags gate the send
 * path. The toUI extension and the ex-parsing helpers turn SDK message records into MessageItemUI.
 */
package com.example.paopao.features.chat.readonly

import androidx.compose.ui.text.input.TextFieldValue
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FriendApi
import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.openim.MessageSendContext
import com.example.paopao.openim.MessageSendInterceptor
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMLoginCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.example.paopao.features.chat.MessagePictureInfo
import com.example.paopao.features.chat.MessageVideoInfo
import com.example.paopao.features.chat.MessageVoiceInfo
import com.example.paopao.features.chat.contactcard.ContactCardPayload
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.features.notification.BusinessNotificationPayload
import com.example.paopao.features.notification.SystemBroadcastPayload
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.OpenIMMessageType
import com.example.paopao.openim.parseAtTextInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * 拽带上下文只读 ScreenModel。
 *
 * 关键设计：
 * 1. 初次进入：getAdvancedHistoryMessageList（锚点之前）
 *    + getAdvancedHistoryMessageListReverse（锚点之后）
 *    + findMessageList(锚点) 三路拼接。
 * 2. 上下翻：从当前顶部/底部消息的 clientMsgID 起继续翻页，hasMore=false 时停止。
 */
class ReadOnlyChatScreenModel(
    private val conversationID: String,
    private val anchorClientMsgID: String,
    internal val isGroup: Boolean,
    initialTitle: String = "",
    initialFaceURL: String = "",
    initialDraftText: String = ""
) : ScreenModel {

    /**
     * The initial load asks for 20 messages on each side of the anchor, so up to 41 items with the
     * anchor itself; each later scroll page asks for 10.
     */
    companion object {
        private const val INITIAL_PAGE_SIZE = 20
        private const val PAGE_SIZE = 10
    }

    private val _peerName = MutableStateFlow(initialTitle)
    val peerName: StateFlow<String> = _peerName.asStateFlow()

    private val _peerFaceURL = MutableStateFlow(initialFaceURL)
    val peerFaceURL: StateFlow<String> = _peerFaceURL.asStateFlow()

    private val _peerSubtitle = MutableStateFlow("")
    val peerSubtitle: StateFlow<String> = _peerSubtitle.asStateFlow()

    private val _isPeerVip = MutableStateFlow(false)
    val isPeerVip: StateFlow<Boolean> = _isPeerVip.asStateFlow()

    private val _peerVipLevel = MutableStateFlow(0L)
    val peerVipLevel: StateFlow<Long> = _peerVipLevel.asStateFlow()

    private val _isGroupOwnerVip = MutableStateFlow(false)
    val isGroupOwnerVip: StateFlow<Boolean> = _isGroupOwnerVip.asStateFlow()

    /**
     * Every writer in this class rebuilds the list through distinctBy on clientMsgID and then
     * sortedBy on sendTime, so the first item is the oldest and the last is the newest.
     */
    internal val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())
    val messages: StateFlow<List<MessageItemUI>> = _messages.asStateFlow()

    /**
     * A single in-flight flag for the initial load, both paging directions and the sync-driven
     * refresh; loadMoreOlder, loadMoreNewer and the event handler all return early while it is
     * true.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Starts true so the first scroll to the top can try a fetch; afterwards it is the inverse of
     * the isEnd value from the latest older page.
     */
    private val _hasMoreOlder = MutableStateFlow(true)
    val hasMoreOlder: StateFlow<Boolean> = _hasMoreOlder.asStateFlow()

    /**
     * Starts true and is afterwards the inverse of isEnd from the latest newer page; the sync
     * handler does not consult it.
     */
    private val _hasMoreNewer = MutableStateFlow(true)
    val hasMoreNewer: StateFlow<Boolean> = _hasMoreNewer.asStateFlow()

    /**
     * Becomes true once the initial load ends, whether it succeeded or failed, or at once when the
     * anchor is blank.
     */
    private val _initialLoaded = MutableStateFlow(false)
    val initialLoaded: StateFlow<Boolean> = _initialLoaded.asStateFlow()
    /**
     * Tracks only the initial-load coroutine; paging coroutines are launched without being kept.
     */
    private var loadJob: Job? = null

    /**
     * 输入框内容（可由调用方透传的草稿预填）。
     */
    internal val _inputText = MutableStateFlow(TextFieldValue(""))
    val inputText: StateFlow<TextFieldValue> = _inputText.asStateFlow()

    /**
     * Written only by applyMuteStatus and read by sendText, which stops before any network work
     * while it is true.
     */
    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _muteReason = MutableStateFlow("")
    val muteReason: StateFlow<String> = _muteReason.asStateFlow()

    /**
     * Order in init: draft prefill, then history load, then peer metadata, then the local mute
     * check, and last the event subscription.
     */
    init {
        // 先把调用方透传草稿填入输入框。
        if (initialDraftText.isNotBlank()) {
            _inputText.value = TextFieldValue(initialDraftText)
        }
        // With a blank anchor nothing is loaded and the list stays empty, so loadMoreOlder,
        // loadMoreNewer and the sync handler find no first or last clientMsgID and do nothing.
        if (anchorClientMsgID.isNotBlank()) {
            loadInitialContext()
        } else {
            _initialLoaded.value = true
        }
        refreshPeerMeta()
        // Reads the local database synchronously inside init; for groups, refreshPeerMeta may
        // later overwrite the same flags from the server response.
        refreshMuteStatus()
        observeSyncEvents()
    }

    /**
     * 输入变化。
     */
    fun onInputChanged(value: TextFieldValue) {
        _inputText.value = value
    }

    /**
     * 手动触发草稿落地（离开页面时调用）。
     */
    fun saveDraft() {
        // Input is trimmed before saving, so whitespace-only input is stored as an empty string.
        val text = _inputText.value.text.trim()
        OpenIMConversationManager.setConversationDraft(
            conversationID = conversationID,
            draftText = text,
            callback = SaveDraftLoginCallback(text),
        )
    }

    /**
     * 清空会话草稿。
     */
    internal fun clearDraft() {
        OpenIMConversationManager.setConversationDraft(
            conversationID = conversationID,
            draftText = "",
            callback = ClearDraftLoginCallback(),
        )
    }

    /**
     * 真发送：创建文本消息并发送，成功后滚到底。
     *
     * 发送前先查本地禁言状态，再经发送拦截器检查。
     */
    fun sendText(onSuccessScrollToBottom: () -> Unit = {}) {
        // Blank input returns before the mute check, so pressing send on an empty field shows no
        // toast.
        val text = _inputText.value.text.trim()
        if (text.isBlank()) return
        // 禁言拦截检查
        if (_isMuted.value) {
            if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] 禁言中，拦截发送 reason=${_muteReason.value}")
            AppToast.show(_muteReason.value.ifBlank { "禁言中，无法发送消息" })
            return
        }
        screenModelScope.launch {
            try {
                // Exactly one of the two targets is filled, chosen by isGroup, and the other stays
                // empty; for example "si_a_b" with current user "a" gives recvID "b" and groupID
                // "".
                val targetUserID = if (!isGroup) resolvePeerUserID(conversationID, currentUserID) else ""
                val targetGroupID = if (isGroup) resolveGroupID(conversationID) else ""
                // 发送前经拦截器检查。
                val interceptContext = MessageSendContext(
                    scene = MessageSendScene.TEXT,
                    clientMsgID = "",
                    recvID = targetUserID,
                    groupID = targetGroupID,
                    textPreview = text
                )
                // The interceptor runs before the message is created, so clientMsgID is still
                // empty in the context and a rejection leaves nothing created; a rejection with an
                // empty reason is silent.
                val decision: MessageSendInterceptor.Result = MessageSendInterceptor.interceptDetail(interceptContext)
                if (!decision.allowed) {
                    if (AppConfig.App.debug) {
                        println("🟡 [ReadOnlyChatSM] 拦截器拒绝发送 reason=${decision.reason}")
                    }
                    if (decision.reason.isNotEmpty()) {
                        AppToast.show(decision.reason)
                    }
                    return@launch
                }
                // A blank id from createTextMessage ends the send quietly, with no toast.
                val clientMsgID = OpenIMMessageManager.createTextMessage(text)
                if (clientMsgID.isBlank()) {
                    if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] createTextMessage 返回空 clientMsgID")
                    return@launch
                }
                // The offline push description is the first 40 characters of the trimmed text; the
                // scroll callback is handed to the send callback rather than being run here.
                OpenIMMessageManager.sendMessage(
                    clientMsgID = clientMsgID,
                    recvID = targetUserID,
                    groupID = targetGroupID,
                    offlinePushTitle = "",
                    offlinePushDesc = text.take(40),
                    callback = SendTextSendCallback(this@ReadOnlyChatScreenModel, onSuccessScrollToBottom),
                )
            } catch (e: Exception) {
                // Exceptions are only logged in debug builds; the user sees no message.
                if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] sendText 异常: ${e.message}")
            }
        }
    }

    /**
     * 当前登录用户的 OpenIM userID。
     */
    internal val currentUserID: String
        get() = AccountManager.getCurrentServerUserId()

    /**
     * The collector lives as long as screenModelScope and stops when the screen model is disposed.
     */
    private fun observeSyncEvents() {
        screenModelScope.launch {
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.MessagesSynced -> {
                        // MessagesSynced is not filtered by conversation, so any sync triggers a
                        // newer-page fetch from the last message here, unless a load is already
                        // running.
                        if (!_isLoading.value) {
                            // Skips when the last item has status 4 or no clientMsgID; the takeIf
                            // makes the following !! non-null. The fetch runs inside collect, so
                            // the next event is handled only after it returns.
                            _messages.value.lastOrNull()
                                ?.takeIf { it.status != 4 && !it.clientMsgID.isNullOrBlank() }
                                ?.let { freshNewer -> fetchNewerPage(freshNewer.clientMsgID!!) }
                        }
                    }

                    is AppEvent.ChatMessagesUpdated -> {
                        // Same refresh as above, but only for update events that name this
                        // conversation.
                        if (event.conversationID == conversationID && !_isLoading.value) {
                            _messages.value.lastOrNull()
                                ?.takeIf { it.status != 4 && !it.clientMsgID.isNullOrBlank() }
                                ?.let { freshNewer -> fetchNewerPage(freshNewer.clientMsgID!!) }
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * 初次加载：以锚点为中心，前读 + 后读 + 抓取锚点本身，三路并发后一次性合并。
     */
    private fun loadInitialContext() {
        // Cancels any earlier initial load before starting a new one.
        loadJob?.cancel()
        loadJob = screenModelScope.launch {
            // Set before the queries start, so scrolling and sync events cannot start a second
            // fetch while the three queries run.
            _isLoading.value = true
            try {
                // 三路并发：older、newer、anchorMessage
                val (olderPage, newerPage, anchorInfo) = coroutineScope {
                    val olderDeferred = async { suspendGetOlder(anchorClientMsgID, INITIAL_PAGE_SIZE) }
                    val newerDeferred = async { suspendGetNewer(anchorClientMsgID, INITIAL_PAGE_SIZE) }
                    val anchorDeferred = async { runCatching { suspendFindOne(anchorClientMsgID) }.getOrNull() }
                    Triple(olderDeferred.await(), newerDeferred.await(), anchorDeferred.await())
                }
                // Each page is a pair of the messages and the SDK's isEnd flag.
                val (olderList, olderEnd) = olderPage
                val (newerList, newerEnd) = newerPage

                val myUserID = currentUserID
                val older = olderList.map { it.toUI(myUserID, isGroup) }
                val newer = newerList.map { it.toUI(myUserID, isGroup) }
                val anchorUI = anchorInfo?.toUI(myUserID, isGroup)

                // For example 20 older, the anchor and 20 newer give 41 items. If a page also
                // holds the anchor, distinctBy keeps the first occurrence, and the stable sortedBy
                // keeps merge order for equal sendTime values.
                val merged = buildList {
                    addAll(older)
                    if (anchorUI != null) add(anchorUI)
                    addAll(newer)
                }
                    .distinctBy { it.clientMsgID }
                    .sortedBy { it.sendTime }

                _messages.value = merged
                // The flags are the inverse of each side's isEnd, so a side that reported its end
                // stops further loadMore calls in that direction.
                _hasMoreOlder.value = !olderEnd
                _hasMoreNewer.value = !newerEnd

                if (AppConfig.App.debug) {
                    println("🟢 [ReadOnlyChatSM] initial loaded: older=${older.size}, newer=${newer.size}, anchorHit=${anchorUI != null}, total=${merged.size}, hasMoreOlder=${_hasMoreOlder.value}, hasMoreNewer=${_hasMoreNewer.value}")
                }
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] loadInitialContext 失败: ${e.message}")
            } finally {
                // On failure the list keeps its old contents, but initialLoaded still turns true
                // so the UI can leave its loading state.
                _isLoading.value = false
                _initialLoaded.value = true
            }
        }
    }

    /**
     * 加载更早消息（用户向上滚到最顶部时调用）。
     */
    fun loadMoreOlder() {
        // Returns while any load is running or once the older end has been reached.
        if (_isLoading.value || !_hasMoreOlder.value) return
        // The list is sorted ascending by sendTime, so its first item is the oldest; an empty list
        // or a null id stops here.
        val oldestClientMsgID = _messages.value.firstOrNull()?.clientMsgID ?: return
        screenModelScope.launch {
            fetchOlderPage(oldestClientMsgID)
        }
    }

    /**
     * 加载更晚消息（用户向下滚到最底部时调用）。
     */
    fun loadMoreNewer() {
        if (_isLoading.value || !_hasMoreNewer.value) return
        // The last item is the newest one; an empty list or a null id stops here.
        val newestClientMsgID = _messages.value.lastOrNull()?.clientMsgID ?: return
        screenModelScope.launch {
            fetchNewerPage(newestClientMsgID)
        }
    }

    /**
     * Sets and clears _isLoading itself, so callers need only launch it.
     */
    private suspend fun fetchOlderPage(startCm: String) {
        _isLoading.value = true
        try {
            // The flag is updated even for an empty page; on an SDK error suspendGetOlder returns
            // an empty list with isEnd false, so hasMoreOlder stays true and a later scroll tries
            // again.
            val (olderList, olderEnd) = suspendGetOlder(startCm, PAGE_SIZE)
            if (olderList.isNotEmpty()) {
                val myUserID = currentUserID
                val older = olderList.map { it.toUI(myUserID, isGroup) }
                // Fetched items come first, so for a clientMsgID already in the list the freshly
                // fetched copy is the one kept.
                val merged = (older + _messages.value)
                    .distinctBy { it.clientMsgID }
                    .sortedBy { it.sendTime }
                _messages.value = merged
            }
            // 返回 true 表示后端已到最早边界，没有更旧消息了。
            _hasMoreOlder.value = !olderEnd
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] fetchOlderPage 失败: ${e.message}")
        } finally {
            _isLoading.value = false
        }
    }

    private suspend fun fetchNewerPage(startCm: String) {
        _isLoading.value = true
        try {
            // As with older pages, an SDK error comes back as an empty list with isEnd false,
            // which leaves hasMoreNewer true.
            val (newerList, newerEnd) = suspendGetNewer(startCm, PAGE_SIZE)
            if (newerList.isNotEmpty()) {
                val myUserID = currentUserID
                val newer = newerList.map { it.toUI(myUserID, isGroup) }
                // The existing list comes first, so when a returned message is already shown, the
                // existing entry is kept and the fetched copy is dropped.
                val merged = (_messages.value + newer)
                    .distinctBy { it.clientMsgID }
                    .sortedBy { it.sendTime }
                _messages.value = merged
            }
            _hasMoreNewer.value = !newerEnd
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] fetchNewerPage 失败: ${e.message}")
        } finally {
            _isLoading.value = false
        }
    }

    // ==================== 协程包装 ====================

    private suspend fun suspendGetOlder(startCm: String, count: Int): Pair<List<OpenIMMessageInfo>, Boolean> {
        // Bridges the callback API to a suspend call: SDK errors never throw but resume with an
        // empty list and false, so callers cannot tell an error from an empty page that is not the
        // end.
        return suspendCoroutine { cont ->
            OpenIMMessageManager.getAdvancedHistoryMessageList(
                conversationID = conversationID,
                startClientMsgID = startCm,
                count = count,
                callback = object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        // isEnd=true 表示已到最早边界，无更旧消息。
                        cont.resume(OpenIMMessageParser.parseAdvancedMessageList(data))
                    }

                    override fun onError(code: Int, error: String) {
                        cont.resume(emptyList<OpenIMMessageInfo>() to false)
                        if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] GetOlder 失败: $error")
                    }
                },
            )
        }
    }

    /**
     * Mirrors suspendGetOlder but uses the reverse query, which supplies the messages after the
     * start id for the newer side.
     */
    private suspend fun suspendGetNewer(startCm: String, count: Int): Pair<List<OpenIMMessageInfo>, Boolean> {
        return suspendCoroutine { cont ->
            OpenIMMessageManager.getAdvancedHistoryMessageListReverse(
                conversationID = conversationID,
                startClientMsgID = startCm,
                count = count,
                callback = object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        cont.resume(OpenIMMessageParser.parseAdvancedMessageList(data))
                    }

                    override fun onError(code: Int, error: String) {
                        cont.resume(emptyList<OpenIMMessageInfo>() to false)
                        if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] GetNewer 失败: $error")
                    }
                },
            )
        }
    }

    /**
     * Looks up a single id and takes the first parsed entry; an error or an empty result gives
     * null, and the anchor is then simply left out of the merge.
     */
    private suspend fun suspendFindOne(clientMsgID: String): OpenIMMessageInfo? {
        return suspendCoroutine { cont ->
            OpenIMMessageManager.findMessageList(
                conversationID = conversationID,
                clientMsgIDList = listOf(clientMsgID),
                callback = object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        cont.resume(OpenIMMessageParser.parseMessageList(data).firstOrNull())
                    }

                    override fun onError(code: Int, error: String) {
                        cont.resume(null)
                    }
                },
            )
        }
    }

    /**
     * 拉取对端用户/群聊基础信息（昵称、头像、签名等）。
     */
    private fun refreshPeerMeta() {
        // When not logged in nothing is fetched, and the caller's initial title and face stay in
        // place.
        if (!AccountManager.isLoggedIn()) return
        screenModelScope.launch {
            try {
                if (isGroup) {
                    val groupID = resolveGroupID(conversationID)
                    if (groupID.isBlank()) return@launch
                    val groupInfo = GroupApi.getInfo(groupId = groupID)
                    // Only non-blank values overwrite, so the caller's initialTitle and
                    // initialFaceURL survive empty server fields.
                    if (groupInfo.groupName.isNotBlank()) _peerName.value = groupInfo.groupName
                    if (groupInfo.portrait.isNotBlank()) _peerFaceURL.value = groupInfo.portrait
                    _peerSubtitle.value = groupInfo.notice.ifBlank { "暂无通知" }
                    // 群 VIP 按 ownerIsVip 判断。
                    _isGroupOwnerVip.value = groupInfo.ownerIsVip
                    // The group info from the server also updates the mute flags and replaces
                    // whatever the local database gave in init.
                    applyMuteStatus(groupInfo)
                } else {
                    val peerUserID = resolvePeerUserID(conversationID, currentUserID)
                    if (peerUserID.isBlank()) return@launch
                    // Peer ids starting with "official" are not looked up, so the caller's title
                    // and face remain.
                    if (peerUserID.startsWith("official")) return@launch
                    val detail = FriendApi.getInfo(userId = peerUserID)
                    if (detail != null) {
                        // A remark wins over the nickname; with remark "" and nickname "Tom" the
                        // title becomes "Tom".
                        val name = detail.remark.ifBlank { detail.nickname }
                        if (name.isNotBlank()) _peerName.value = name
                        if (detail.portrait.isNotBlank()) _peerFaceURL.value = detail.portrait
                        _peerSubtitle.value = detail.intro.ifBlank { "该用户很懒，什么都没写~" }
                        // 私聊按 friend.isVip && !vipExpired。
                        _isPeerVip.value = detail.isVip && !detail.vipExpired
                        _peerVipLevel.value = detail.vipLevel
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, and all peer fields keep their current values.
                if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] refreshPeerMeta 失败: ${e.message}")
            }
        }
    }

    /** 去掉会话 ID 的 sg_ 前缀得到群 ID。 */
    private fun resolveGroupID(convID: String): String {
        // Removes every leading "sg_": "sg_sg_42" becomes "42", and an id without the prefix is
        // returned unchanged.
        var cleanID = convID
        while (cleanID.startsWith("sg_")) {
            cleanID = cleanID.removePrefix("sg_")
        }
        return cleanID
    }

    /** 单聊会话 ID 去掉 si_ 前缀后按 _ 拆分，取其中不是自己的那一方。 */
    private fun resolvePeerUserID(convID: String, selfID: String): String {
        // "si_u1_u2" with self "u1" splits to ["u1", "u2"] and returns "u2"; "si_u1" has one part
        // and returns ""; if every part equals the current user the result is "". With more parts,
        // the first one that is not the current user wins.
        val parts = convID.removePrefix("si_").split("_")
        if (parts.size < 2) return ""
        return parts.firstOrNull { it != selfID } ?: ""
    }

    /**
     * 刷新当前会话的禁言状态。
     * 群聊从本地数据库读取群信息；私聊不处理。
     */
    private fun refreshMuteStatus() {
        // Private chats are never muted here, so their flags stay false.
        if (!isGroup) return
        val groupId = resolveGroupID(conversationID)
        if (groupId.isEmpty()) return
        val ownerId = currentUserID
        // Group rows are looked up per current user, so without that id the check is skipped.
        if (ownerId.isEmpty()) return
        // Database errors are only logged and leave the mute flags unchanged.
        runCatching {
            val entity = ChatDatabaseManager.getInstance().getGroupById(groupId, ownerId)
            if (entity != null) applyMuteStatus(entity)
        }.onFailure {
            if (AppConfig.App.debug) println("🟡 [ReadOnlyChatSM] refreshMuteStatus 失败: ${it.message}")
        }
    }

    /**
     * The group-wide ban is checked first and wins over the member ban, and any value other than
     * "N" counts as allowed; configSpeak "Y" with memberSpeak "N" gives muted with the personal
     * reason.
     */
    private fun applyMuteStatus(entity: ChatGroup) {
        when {
            entity.configSpeak == "N" -> {
                _isMuted.value = true
                _muteReason.value = "全员禁言中"
            }
            entity.memberSpeak == "N" -> {
                _isMuted.value = true
                _muteReason.value = "你已被禁言"
            }
            else -> {
                _isMuted.value = false
                _muteReason.value = ""
            }
        }
    }
}

/**
 * Sender extras come from the ex JSON only for messages from others; the user's own messages get
 * "", false, false and 0. Each helper parses ex again on its own.
 */
internal fun OpenIMMessageInfo.toUI(selfID: String?, isGroup: Boolean): MessageItemUI {
    val isFromSelf = sendID == selfID
    val content = OpenIMMessageParser.extractText(this)
    val senderBubbleId = if (!isFromSelf) parseBubbleIdFromEx(this.ex) else ""
    val senderIsVip = if (!isFromSelf) parseIsVipFromEx(this.ex) else false
    val senderVipLevel = if (!isFromSelf) parseVipLevelFromEx(this.ex) else 0L
    val senderIsPretty = if (!isFromSelf) parseIsPrettyNumberFromEx(this.ex) else false
    // System broadcast and notification types decode the raw content, while business notifications
    // decode notificationElem.detail together with the sender and send time.
    val systemPayload = if (contentType == OpenIMMessageType.SYSTEM_BROADCAST || contentType == OpenIMMessageType.NOTIFICATION) SystemBroadcastPayload.decode(this.content) else null
    val bizPayload = if (contentType == OpenIMMessageType.BUSINESS_NOTIFICATION) BusinessNotificationPayload.decode(this.notificationElem?.detail, sendID, sendTime) else null
    // Each media or payload field is filled only when contentType matches; location tries the
    // element first and falls back to the content string; the at-text element is parsed twice,
    // once for the list and once for isAtSelf.
    return MessageItemUI(
        clientMsgID = clientMsgID,
        serverMsgID = serverMsgID,
        contentType = contentType,
        isSelf = isFromSelf,
        text = content,
        senderNickname = senderNickname,
        senderFaceUrl = senderFaceUrl,
        senderUserID = sendID,
        senderBubbleId = senderBubbleId,
        senderIsVip = senderIsVip,
        senderVipLevel = senderVipLevel,
        senderIsPrettyNumber = senderIsPretty,
        sendTime = sendTime,
        status = status,
        isRead = isRead,
        isGroup = isGroup,
        systemBroadcastInfo = systemPayload,
        businessNotificationInfo = bizPayload,
        pictureInfo = if (contentType == OpenIMMessageType.PICTURE) com.example.paopao.features.chat.MessagePictureInfo.fromJsonElement(pictureElem) else null,
        voiceInfo = if (contentType == OpenIMMessageType.VOICE) com.example.paopao.features.chat.MessageVoiceInfo.fromJsonElement(soundElem) else null,
        videoInfo = if (contentType == OpenIMMessageType.VIDEO) com.example.paopao.features.chat.MessageVideoInfo.fromJsonElement(videoElem) else null,
        quoteInfo = if (contentType == OpenIMMessageType.QUOTED_MESSAGE) com.example.paopao.features.chat.quote.QuoteMessagePayload.decode(this.customElem?.data) else null,
        contactCardInfo = if (contentType == OpenIMMessageType.CONTACT_CARD_MESSAGE) com.example.paopao.features.chat.contactcard.ContactCardPayload.decode(this.customElem?.data) else null,
        locationInfo = if (contentType == OpenIMMessageType.LOCATION) com.example.paopao.features.chat.location.LocationPayload.fromJsonElement(this.locationElem) ?: com.example.paopao.features.chat.location.LocationPayload.fromContentString(this.content) else null,
        atUserList = parseAtTextInfo(this.atTextElem)?.atUserList ?: emptyList(),
        atUserNicknames = OpenIMMessageParser.extractAtNicknames(this.atTextElem),
        isAtSelf = parseAtTextInfo(this.atTextElem)?.isAtSelf == true,
    )
}

/**
 * A blank ex returns the default; invalid JSON, a root that is not an object or a field that is
 * not a primitive throws, and the catch returns the default.
 */
private fun parseBubbleIdFromEx(ex: String): String {
    if (ex.isBlank()) return ""
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        root["bubbleId"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) { "" }
}

/**
 * A missing key, or a value that does not read as a boolean, gives false.
 */
private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        root["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * {"vipLevel":3} gives 3, while {"vipLevel":"x"} or a missing key gives 0.
 */
private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0L
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        root["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0L
    } catch (_: Exception) { 0L }
}

/**
 * Same pattern as parseIsVipFromEx, but reads the isPrettyNumber key.
 */
private fun parseIsPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val root = Json.parseToJsonElement(ex).jsonObject
        root["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}
