/*
 * Backs the forward picker screen. At construction it loads stored recent-forward targets and the
 * IM conversation list. It searches friends through both the HTTP API and the IM SDK, keeps up to
 * nine picked targets, and sends the source messages to each one. State lives in private
 * MutableStateFlows exposed read-only, and SDK callbacks are turned into suspend calls with
 * suspendCoroutine. A send runs forwardToAll, then forwardToConversation or forwardToFriend, then
 * message creation, the interceptor and sendMessage, then a recent-forward record, and finally
 * posts one ForwardResult for the whole batch, which the UI clears with clearForwardResult.
 */
package com.example.paopao.features.forward

import com.example.paopao.api.model.FriendSearchItem
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.resolveOwnerIsVip
import com.example.paopao.features.home.conversation.resolvePeerIsVip
import com.example.paopao.features.home.conversation.resolvePeerVipLevel
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMMessageParser
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FriendApi
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.MessageSendContext
import com.example.paopao.openim.MessageSendInterceptor
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMFriendInfo
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMFriendshipParser
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Maps an SDK conversation into a list row. A blank showName falls back to userID, and
 * formattedTime is computed relative to the moment of mapping.
 */
private fun OpenIMConversationInfo.toUI(): ConversationItemUI {
    return ConversationItemUI(
        conversationID = conversationID, conversationType = conversationType,
        userID = userID, groupID = groupID,
        showName = showName.ifBlank { userID }, faceURL = faceURL,
        unreadCount = unreadCount, isPinned = isPinned,
        recvMsgOpt = recvMsgOpt,
        lastMessage = buildLastMessage(draftText, latestMsg),
        formattedTime = formatConvTime(latestMsgSendTime),
        latestMsgSendTime = latestMsgSendTime, draftText = draftText,
        groupAtType = groupAtType,
        ownerIsVip = resolveOwnerIsVip(groupID),
        peerIsVip = resolvePeerIsVip(userID),
        peerVipLevel = resolvePeerVipLevel(userID),
    )
}

/** 会话时间格式化：刚刚 / X分钟前 / X小时前 / 昨天 / X天前 / 更早 */
private fun formatConvTime(timestamp: Long): String {
    if (timestamp <= 0) return ""
    val now = currentTimeMillis()
    val diff = now - timestamp

    // Branches are checked in order and use integer division. A diff of 5,400,000 ms (90 minutes)
    // gives 1小时前, 129,600,000 ms (36 hours) gives 昨天, and 259,200,000 ms (3 days) gives 3天前. A
    // timestamp in the future makes diff negative, which lands on 刚刚.
    return when {
        diff < 60_000L -> "刚刚"
        diff < 3600_000L -> "${diff / 60_000}分钟前"
        diff < 86_400_000L -> "${diff / 3_600_000}小时前"
        diff < 172_800_000L -> "昨天"
        diff < 604_800_000L -> "${diff / 86_400_000}天前"
        else -> "更早"
    }
}

/**
 * A non-blank draft always wins over the latest message. Otherwise latestMsg is parsed and its
 * text extracted, with the raw-text fallback used when parsing returns null.
 */
private fun buildLastMessage(draftText: String, latestMsg: String): String {
    if (draftText.isNotBlank()) return "草稿: $draftText"
    if (latestMsg.isBlank()) return ""
    val msg = OpenIMMessageParser.parseMessage(latestMsg)
    return if (msg != null) OpenIMMessageParser.extractText(msg)
    else OpenIMMessageParser.extractTextFallback(latestMsg)
}

/**
 * The display name falls back from nickname to userNo to userId, and the same string feeds
 * computeSection. For example, a blank nickname with userNo "1001" gives showName "1001". Remark
 * is always empty for search results.
 */
private fun FriendSearchItem.toContactUI(): ContactItemUI {
    val raw = nickname.ifBlank { userNo.ifBlank { userId } }
    return ContactItemUI(
        userID = userId, showName = raw,
        faceURL = portrait, remark = "", section = computeSection(raw),
    )
}

/**
 * Log tag shared by every AppLogger call in the model.
 */
private const val TAG = "ForwardSM"

/**
 * 转发选择页 ScreenModel
 *
 * ## 功能
 *
 * ### 会话列表（来自 OpenIM）
 *   - 调用 [OpenIMConversationManager.getAllConversationList] 加载会话列表
 *   - 调用 [OpenIMMessageManager.createForwardMessage] 创建转发消息
 *   - 调用 [OpenIMMessageManager.createMergeMessage] 创建合并转发消息
 *   - 调用 [OpenIMMessageManager.sendMessage] 发送消息
 *
 * ### 通讯录好友
 *   - 调用 [FriendApi.search] 与 IM SDK 按关键词搜索好友
 *   - 搜索结果过滤已选目标和空 userId
 *   - 已选好友从搜索结果中剔除，防重复选择
 *
 * ### 持久化
 *   - 最近转发目标：保存到 SettingsManager（key: recent_forwards，按账号隔离）
 *
 * ### 多选与合并转发
 *   - 多选目标通过 [_selectedTargets] 管理，上限 [MAX_SELECT_COUNT]
 *   - 合并转发：[sourceMsgIDs] 含多条时，[forwardToAll] 发"聊天记录（合并转发）"卡片
 *
 * @param sourceMsgIDs      待转发消息 ID 列表（单条传 1 个，合并转发传多个）
 * @param sourceMsgPreviews 待转发消息预览文本列表（用于合并转发的摘要列表）
 * @param mergeTitle        合并转发标题
 */
class ForwardScreenModel(
    private val sourceMsgIDs: List<String>,
    val sourceMsgPreviews: List<String> = emptyList(),
    val mergeTitle: String = "",
) : ScreenModel {

    companion object {
        /** 最多可同时选择的会话或好友数量。 */
        const val MAX_SELECT_COUNT = 9

        /** 按账号隔离的最近转发持久化 key。 */
        private const val BASE_KEY_RECENT_FORWARDS = "recent_forwards"

        /**
         * The key is built on every call rather than stored, so it reflects whatever
         * AccountManager holds at the moment storage is read or written.
         */
        private fun keyRecentForwards(): String =
            AccountManager.scopedKey(BASE_KEY_RECENT_FORWARDS)

        /** 清空最近转发缓存。 */
        fun clearRecentForwards() {
            // 同时清理旧的不带账号前缀的缓存。
            runCatching { com.example.paopao.core.storage.SettingsManager.remove(keyRecentForwards()) }
            // Each removal is wrapped on its own, so a failure on the scoped key does not skip the
            // unscoped one. Only storage is touched; a live model keeps its recentForwards list.
            runCatching { com.example.paopao.core.storage.SettingsManager.remove(BASE_KEY_RECENT_FORWARDS) }
        }
    }

    /** 搜索关键词 */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    // ── 会话列表 ────────────────────────────────────────────────────────────────

    /** 所有会话 */
    private val _allConversations = MutableStateFlow<List<ConversationItemUI>>(emptyList())
    /**
     * Stays empty until IM is ready and a load succeeds; each successful load replaces the list,
     * sorted newest message first.
     */
    val allConversations: StateFlow<List<ConversationItemUI>> = _allConversations.asStateFlow()

    /** 最近转发目标（持久化） */
    private val _recentForwards = MutableStateFlow<List<RecentForwardItem>>(emptyList())
    val recentForwards: StateFlow<List<RecentForwardItem>> = _recentForwards.asStateFlow()

    // ── 多选状态 ────────────────────────────────────────────────────────────────

    /**
     * 当前已选中的转发目标列表。
     *
     * 选中 = 加入列表，取消 = 从列表移除。
     */
    private val _selectedTargets = MutableStateFlow<List<ForwardTarget>>(emptyList())
    /**
     * Holds both kinds of target in the order they were picked. forwardToAll sends in this order,
     * and friend search results exclude the Friend entries held here.
     */
    val selectedTargets: StateFlow<List<ForwardTarget>> = _selectedTargets.asStateFlow()

    // ── 通讯录好友 ────────────────────────────────────────────────────────────

    /**
     * 好友搜索结果。
     * 仅在用户输入关键词时有值，清空搜索时自动清空。
     */
    private val _friendResults = MutableStateFlow<List<ContactItemUI>>(emptyList())
    val friendResults: StateFlow<List<ContactItemUI>> = _friendResults.asStateFlow()

    /** 好友搜索加载状态 */
    private val _isSearchingFriends = MutableStateFlow(false)
    val isSearchingFriends: StateFlow<Boolean> = _isSearchingFriends.asStateFlow()

    // ── 加载与结果状态 ────────────────────────────────────────────────────────

    /** 初始加载中 */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** 转发发送中的会话 ID 集合（非空时忽略重复的转发请求） */
    private val _forwardingConversationIDs = MutableStateFlow<Set<String>>(emptySet())
    /**
     * An ID is added right before its send and removed in a finally block, so the set empties
     * again once every send has finished or failed.
     */
    val forwardingConversationIDs: StateFlow<Set<String>> = _forwardingConversationIDs.asStateFlow()

    /** 转发结果（UI 消费后调用 [clearForwardResult] 清除） */
    private val _forwardResult = MutableStateFlow<ForwardResult?>(null)
    val forwardResult: StateFlow<ForwardResult?> = _forwardResult.asStateFlow()

    // ── Json 序列化 ────────────────────────────────────────────────────────────

    private val json = Json {
        // These settings let stored recent-forward JSON decode despite unknown fields or loosely
        // formatted values. With coerceInputValues, a null given for a non-null field that has a
        // default takes that default.
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    // ── 初始化 ──────────────────────────────────────────────────────────────────

    init {
        // Recent forwards are read synchronously before the conversation load starts, so they are
        // available as soon as the model exists.
        loadRecentForwards()
        loadConversations()
    }

    // ── 首条消息 ID ──────────────────────────────────────────────────────────────

    /** 取第一条消息 ID，用于单条转发 */
    val firstSourceMsgID: String get() = sourceMsgIDs.firstOrNull() ?: ""

    /** 消息预览（用于 UI 展示） */
    val sourceMsgPreview: String
        get() = when {
            // Case order matters: one source message shows its own preview, several show
            // mergeTitle when it is set, and otherwise a count is shown. For example, 3 IDs and a
            // blank title give "3条消息", and an empty ID list with a blank title gives "0条消息".
            sourceMsgIDs.size == 1 -> sourceMsgPreviews.firstOrNull() ?: ""
            mergeTitle.isNotBlank() -> mergeTitle
            else -> "${sourceMsgIDs.size}条消息"
        }

    /** 是否合并转发模式（选了多条消息） */
    val isMergeForward: Boolean get() = sourceMsgIDs.size > 1

    // ── 搜索 ────────────────────────────────────────────────────────────────────

    /** 搜索防抖 Job，每次 updateQuery 取消上一次 */
    private var searchJob: Job? = null

    /** 转发发送 Job，进行中时忽略重复的转发请求 */
    private var forwardJob: Job? = null

    /**
     * 更新搜索关键词。
     * 搜索清空时清除好友搜索结果。
     * 防抖 300ms：避免每次按键都触发好友搜索。
     */
    fun updateQuery(q: String) {
        // The query is stored untrimmed for the text field, while searches run on the trimmed
        // text.
        _searchQuery.value = q
        // A blank query resets the results at once instead of waiting for the debounce, and drops
        // any pending search.
        if (q.isBlank()) {
            _friendResults.value = emptyList()
            _isSearchingFriends.value = false
            searchJob?.cancel()
            return
        }
        // Cancelling the previous job restarts the 300 ms window. Typing "a" and then "ab" within
        // 300 ms searches only "ab", and a search that has already started is cancelled as well.
        searchJob?.cancel()
        searchJob = screenModelScope.launch {
            delay(300)
            searchFriends(q.trim())
        }
    }

    // ── 清空搜索 ──────────────────────────────────────────────────────────────────

    /** 清空搜索关键词并清除好友搜索结果 */
    fun clearQuery() {
        // Leaves the same state as updateQuery with a blank string.
        _searchQuery.value = ""
        searchJob?.cancel()
        _friendResults.value = emptyList()
        _isSearchingFriends.value = false
    }

    /**
     * 搜索通讯录好友：同时通过 FriendApi 和 IM SDK 搜索，合并去重。
     *
     * 过滤逻辑：排除空 userId 和已选目标。
     */
    private suspend fun searchFriends(keyword: String) {
        // The flag is reset in finally, so it returns to false on success, failure or
        // cancellation.
        _isSearchingFriends.value = true
        try {
            // An API failure becomes an empty list so that IM results can still show. Cancellation
            // is rethrown so that a newer query can take over.
            val apiFriends = try {
                FriendApi.search(keyword, false)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLogger.w(TAG, "FriendApi.search 失败: ${e.message}")
                emptyList<FriendSearchItem>()
            }
            // 同时用 IM SDK 搜索，失败时视为无结果
            val imFriends = runCatching { suspendSearchOpenIMFriends(keyword) }
                .getOrDefault(emptyList<OpenIMFriendInfo>())
            // The IM search does not stop on cancel, so a search cancelled meanwhile ends here.
            currentCoroutineContext().ensureActive()
            // 合并去重：API 结果中已有的好友不再重复加入
            val apiUserIDs = apiFriends.map { it.userId }.toSet()
            // API results take priority. An IM result is added only when its userID is not among
            // the API userIDs, and it is converted to FriendSearchItem so both sources share one
            // shape.
            val mergedApi = apiFriends.toMutableList()
            for (info in imFriends) {
                if (info.userID !in apiUserIDs) {
                    mergedApi.add(FriendSearchItem(info.userID, info.nickname, portrait = info.faceURL))
                }
            }
            // Selected friends are read after both searches finish, so a friend picked while the
            // search was running is still excluded. Only Friend targets are counted; a selected
            // Conversation hides no one.
            val selectedIDs = _selectedTargets.value
                .filterIsInstance<ForwardTarget.Friend>()
                .map { it.id }
                .toSet()
            // For example, if the API returns A and B, IM returns B and C, and B is selected, the
            // list shows A then C.
            _friendResults.value = mergedApi
                .filter { it.userId.isNotBlank() && it.userId !in selectedIDs }
                .map { f -> f.toContactUI() }
        } catch (e: Exception) {
            AppLogger.w(TAG, "搜索好友失败: ${e.message}")
            _friendResults.value = emptyList()
        } finally {
            _isSearchingFriends.value = false
        }
    }

    /** IM SDK 好友搜索，返回 OpenIMFriendInfo 列表 */
    private suspend fun suspendSearchOpenIMFriends(keyword: String): List<OpenIMFriendInfo> =
        suspendCoroutine { cont ->
            OpenIMFriendshipManager.searchFriends(
                listOf(keyword),
                true,
                true,
                true,
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        cont.resume(OpenIMFriendshipParser.parseFriendList(data))
                    }

                    // Errors resolve to an empty list rather than an exception, so the IM half of
                    // the search never cancels the API half.
                    override fun onError(code: Int, error: String) {
                        cont.resume(emptyList())
                    }
                },
            )
        }

    // ── 多选逻辑 ────────────────────────────────────────────────────────────────

    /**
     * 切换目标选中状态（点头像 = 选中/取消选中）。
     *
     * - 已选中 → 从列表移除，取消 Chip
     * - 未选中 → 加入列表，生成 Chip
     * - 超过 [MAX_SELECT_COUNT] → 提示上限，不允许新增
     *
     * 选中好友后立即从 friendResults 中剔除，防止列表里出现重复卡片。
     */
    fun toggleTarget(target: ForwardTarget) {
        val current = _selectedTargets.value
        // A target matches only when both id and subclass agree, so a Conversation and a Friend
        // with the same id string count as different targets.
        val existing = current.firstOrNull { it.id == target.id && it::class == target::class }
        if (existing != null) {
            // 已选中 → 取消
            _selectedTargets.value = current.filter { it !== existing }
            // 取消选中好友后重新搜索，刷新列表
            if (target is ForwardTarget.Friend && _searchQuery.value.isNotBlank()) {
                // Re-running the current query brings the deselected friend back into the results,
                // because deselecting does not re-add it locally.
                screenModelScope.launch { searchFriends(_searchQuery.value.trim()) }
            }
        } else {
            // 未选中 → 检查上限 + 加入
            if (current.size >= MAX_SELECT_COUNT) {
                // The limit is checked only when adding, so deselecting always works. The error
                // travels through forwardResult, so the UI shows it like a send failure and must
                // clear it.
                _forwardResult.value = ForwardResult.Error("最多选择${MAX_SELECT_COUNT}个会话")
                return
            }
            _selectedTargets.value = current + target
            // 选中好友后，从搜索结果中剔除（防重复选择）
            if (target is ForwardTarget.Friend) {
                // Filters the current results locally instead of searching again, matching the
                // contact's userID against the friend's id.
                _friendResults.update { list -> list.filterNot { it.userID == target.id } }
            }
        }
    }

    /** 从选中列表移除（Chip x 按钮点击） */
    fun removeTarget(target: ForwardTarget) {
        // Only an element that is the same instance as target is removed; an equal but separate
        // object leaves the list unchanged. No limit check is needed because this only shrinks the
        // list.
        _selectedTargets.value = _selectedTargets.value.filter { it !== target }
        // 取消选中好友后重新搜索，刷新列表
        if (target is ForwardTarget.Friend && _searchQuery.value.isNotBlank()) {
            screenModelScope.launch { searchFriends(_searchQuery.value.trim()) }
        }
    }

    /** 判断目标是否已选中（用于 UI 渲染头像边框和选中态） */
    fun isTargetSelected(target: ForwardTarget): Boolean =
        _selectedTargets.value.any { it.id == target.id && it::class == target::class }

    // ── 转发逻辑 ────────────────────────────────────────────────────────────────

    /**
     * 向所有已选目标逐个发送消息。
     *
     * 合并转发模式：每个 target 都发送同一个合并转发卡片。
     * 单条转发模式：对每个 target 依次创建并发送一个 forwardMsg。
     *
     * 若 [_forwardingConversationIDs] 非空（存在未完成的发送），忽略本次调用，
     * 防止同一会话被转发两次。
     */
    fun forwardToAll() {
        // The selection is captured here, so targets toggled while sending are neither added to
        // nor dropped from this run.
        val selected = _selectedTargets.value
        if (selected.isEmpty()) {
            _forwardResult.value = ForwardResult.Error("请选择转发对象")
            return
        }
        // Returns without setting a result while any send is still in flight. Conversation IDs
        // enter this set only around the actual send in forwardToConversation and forwardToFriend,
        // so forwardJob also covers the time the forward message is being created.
        if (_forwardingConversationIDs.value.isNotEmpty() || forwardJob?.isActive == true) return

        // Targets are processed one after another. A failure on one is recorded as "name: message"
        // and does not stop the rest.
        forwardJob = screenModelScope.launch {
            var successCount = 0
            val errorMessages = mutableListOf<String>()
            selected.forEach { target ->
                try {
                    when (target) {
                        is ForwardTarget.Conversation -> forwardToConversation(target.conv)
                        is ForwardTarget.Friend -> forwardToFriend(target)
                    }
                    successCount++
                } catch (e: Exception) {
                    errorMessages += "${target.showName}: ${e.message}"
                }
            }

            // 根据成功/失败数量决定最终结果
            val total = selected.size
            // For example, 3 targets with 2 successes give PartialError(2, 3, one error line).
            // Zero successes give Error with every line, and all successes give Success with the
            // names joined by 、.
            _forwardResult.value = when {
                successCount == 0 -> ForwardResult.Error(errorMessages.joinToString("\n"))
                successCount < total -> ForwardResult.PartialError(
                    successCount = successCount,
                    totalCount = total,
                    errorMsg = errorMessages.joinToString("\n"),
                )
                else -> ForwardResult.Success(
                    selected.map { if (it is ForwardTarget.Conversation) it.conv.showName else it.showName }
                        .joinToString("、")
                )
            }
        }
    }

    /**
     * 选中单个会话并立即转发。
     */
    fun forwardTo(conversation: ConversationItemUI) {
        // The conversation is added only if it is absent, and then every selected target is sent
        // to, including ones picked earlier. If the selection is already full, toggleTarget posts
        // the limit error and does not add it, while forwardToAll still sends to the existing
        // targets.
        val target = ForwardTarget.Conversation(conversation)
        if (!isTargetSelected(target)) toggleTarget(target)
        forwardToAll()
    }

    /**
     * 会话转发：
     * 1. createForwardMessage / createMergeMessage
     * 2. sendMessage
     */
    private suspend fun forwardToConversation(conversation: ConversationItemUI) {
        // ① 创建转发消息
        val forwardMsgID = if (!isMergeForward) {
            // A new forward message is created for each target, so in merge mode each recipient
            // gets its own merge message built from the same source IDs.
            suspendCreateForwardMessage(firstSourceMsgID)
        } else {
            suspendCreateMergeForwardMessage()
        }

        // The creation wrappers report failure as an empty string, and it becomes an exception
        // here, which forwardToAll records against this target.
        if (forwardMsgID.isBlank()) throw RuntimeException("创建转发消息失败")

        // ② 提取接收者
        val recvID = when (conversation.conversationType) {
            // Type 1 uses userID as recvID with an empty groupID. Types 2 and 3 use groupID with
            // an empty recvID, and any other type leaves both empty.
            1 -> conversation.userID      // 单聊：用 userID
            else -> ""                    // 群聊：用空，走 groupID
        }
        val groupID = when (conversation.conversationType) {
            2, 3 -> conversation.groupID  // 群聊
            else -> ""
        }

        AppLogger.d(TAG, "转发消息 forwardMsgID=$forwardMsgID → ${conversation.showName} isMerge=$isMergeForward convType=${conversation.conversationType}")

        // The ID is held only around the send itself, never while the message is being created.
        _forwardingConversationIDs.update { it + conversation.conversationID }
        try {
            suspendSendForwardMessage(forwardMsgID, recvID, groupID)
            // The recent record is saved only after sendMessage succeeds. A send exception skips
            // it and still reaches the finally block.
            saveRecentForward(
                RecentForwardItem(
                    conversationID = conversation.conversationID,
                    showName = conversation.showName,
                    faceURL = conversation.faceURL,
                    conversationType = conversation.conversationType,
                    userID = conversation.userID,
                    groupID = conversation.groupID,
                    forwardTime = currentTimeMillis(),
                )
            )
        } finally {
            _forwardingConversationIDs.update { it - conversation.conversationID }
        }
    }

    /**
     * 好友转发：需要先拿到与该好友的单聊 conversationID，
     * 再创建消息并发送。
     */
    private suspend fun forwardToFriend(target: ForwardTarget.Friend) {
        val peerUserID = target.id

        // 获取与这个好友的单聊会话 ID
        val convID = suspendGetOneConversation(peerUserID)
        // Friends are not looked up in the loaded conversation list. The SDK is asked for the
        // type-1 conversation with this user, and a blank ID fails this target before any message
        // is created.
        if (convID.isBlank()) {
            throw RuntimeException("无法获取与 ${target.showName} 的会话")
        }

        // 创建转发消息
        val forwardMsgID = if (!isMergeForward) {
            suspendCreateForwardMessage(firstSourceMsgID)
        } else {
            suspendCreateMergeForwardMessage()
        }
        if (forwardMsgID.isBlank()) throw RuntimeException("创建转发消息失败")

        _forwardingConversationIDs.update { it + convID }
        try {
            // A friend send always goes by recvID with an empty groupID, matching the type-1
            // conversation fetched above.
            suspendSendForwardMessage(forwardMsgID, peerUserID, "")
            // Storing the conversation ID returned by the SDK means a later forward to the same
            // chat from the conversation list dedupes against this record.
            saveRecentForward(
                RecentForwardItem(
                    conversationID = convID,
                    showName = target.showName,
                    faceURL = target.faceURL,
                    conversationType = 1,
                    userID = peerUserID,
                    groupID = "",
                    forwardTime = currentTimeMillis(),
                )
            )
        } finally {
            _forwardingConversationIDs.update { it - convID }
        }
    }

    /**
     * 获取与指定用户的单聊会话 ID（会话类型 1），失败时返回空串。
     */
    private suspend fun suspendGetOneConversation(peerUserID: String): String =
        suspendCoroutine { cont ->
            OpenIMConversationManager.getOneConversation(
                peerUserID,
                1,
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        // A null parse result or a missing ID resolves to an empty string, which
                        // forwardToFriend reports as a failed lookup.
                        cont.resume(OpenIMConversationParser.parseConversation(data)?.conversationID.orEmpty())
                    }

                    override fun onError(code: Int, error: String) {
                        cont.resume("")
                    }
                },
            )
        }

    /**
     * 清除转发结果状态（UI 消费后调用，防止重复显示）。
     */
    fun clearForwardResult() {
        _forwardResult.value = null
    }

    // ── 会话列表加载 ────────────────────────────────────────────────────────────

    /**
     * 加载所有会话。
     *
     * 若 IM 未初始化或未登录，等待 500ms 后再检查一次，就绪才加载。
     */
    private fun loadConversations() {
        if (OpenIMService.isBooted && OpenIMService.loginStatus() == 3) {
            loadConversationsInternal()
            return
        }
        AppLogger.d(TAG, "IM 未就绪，等待就绪后重试")
        // Readiness is checked now and once more after 500 ms. If it still fails then, nothing
        // schedules another attempt and the list stays empty.
        screenModelScope.launch {
            // 短暂等待 IM 初始化完成
            delay(500)
            if (OpenIMService.isBooted && OpenIMService.loginStatus() == 3) {
                loadConversationsInternal()
            }
        }
    }

    private fun loadConversationsInternal() {
        // Drops a call that arrives while a load is already running.
        if (_isLoading.value) return
        _isLoading.value = true
        screenModelScope.launch {
            try {
                val convs = suspendGetAllConversations()
                AppLogger.d(TAG, "加载到 ${convs.size} 条会话")
                // On failure the previous list is kept and only a warning is logged.
                _allConversations.value = convs
                    .map { it.toUI() }
                    .sortedByDescending { it.latestMsgSendTime }
            } catch (e: Exception) {
                AppLogger.w(TAG, "加载会话失败: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    // ── 最近转发持久化 ────────────────────────────────────────────────────────

    /**
     * 从 SettingsManager 读取最近转发列表。
     */
    private fun loadRecentForwards() {
        try {
            // A missing key returns the empty default, which leaves the initial empty list in
            // place.
            val jsonStr = SettingsManager.get(keyRecentForwards(), "")
            if (jsonStr.isNotBlank()) {
                val items = json.decodeFromString<List<RecentForwardItem>>(jsonStr)
                // Records are re-sorted by forwardTime on load, so the order does not depend on
                // how the list was stored.
                _recentForwards.value = items.sortedByDescending { it.forwardTime }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "加载最近转发失败: ${e.message}")
            // Malformed stored JSON resets to an empty list instead of failing construction. The
            // stored value stays as it is until the next save overwrites it.
            _recentForwards.value = emptyList()
        }
    }

    /**
     * 保存或更新最近转发记录（同 conversationID 去重，新记录放最前）。
     * 最多保留 8 条。
     */
    private fun saveRecentForward(item: RecentForwardItem) {
        try {
            // For example, with 8 records and a new conversation X, X goes first and take(8) drops
            // the oldest. Forwarding again to a listed conversation moves it to the front without
            // changing the count.
            val current = _recentForwards.value.toMutableList()
            // 去重
            current.removeAll { it.conversationID == item.conversationID }
            // 加入最前
            current.add(0, item)
            // 最多保留 8 条
            val trimmed = current.take(8)
            // Memory is updated before the write, so a failing put still leaves the new order
            // visible in this model.
            _recentForwards.value = trimmed
            // 持久化
            SettingsManager.put(keyRecentForwards(), json.encodeToString(trimmed))
        } catch (e: Exception) {
            AppLogger.w(TAG, "保存最近转发失败: ${e.message}")
        }
    }

    // ── OpenIM SDK 包装 ──────────────────────────────────────────────────────────

    /**
     * 获取所有会话（挂起语义包装）。
     */
    private suspend fun suspendGetAllConversations(): List<OpenIMConversationInfo> =
        suspendCoroutine { cont ->
            OpenIMConversationManager.getAllConversationList(
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        cont.resume(OpenIMConversationParser.parseConversationList(data))
                    }

                    override fun onError(code: Int, error: String) {
                        // Unlike the friend and single-conversation lookups, a failure here
                        // throws, and loadConversationsInternal catches it and logs it.
                        cont.resumeWithException(RuntimeException(error))
                    }
                },
            )
        }

    /**
     * 创建单条转发消息（挂起语义包装），失败时返回空串。
     */
    private suspend fun suspendCreateForwardMessage(msgID: String): String =
        suspendCoroutine { cont ->
            try {
                // The SDK call runs synchronously inside suspendCoroutine, so the continuation
                // resumes before the block returns, and any exception becomes an empty ID.
                val result = OpenIMMessageManager.createForwardMessage(msgID)
                cont.resume(result)
            } catch (e: Exception) {
                AppLogger.w(TAG, "createForwardMessage 异常: ${e.message}")
                cont.resume("")
            }
        }

    /**
     * 创建合并转发消息（挂起语义包装），失败时返回空串。
     * 无预览文本时每条消息的摘要用 "[消息]" 代替。
     */
    private suspend fun suspendCreateMergeForwardMessage(): String =
        suspendCoroutine { cont ->
            try {
                // For example, 3 IDs with a blank title and no previews give the title "3条消息的聊天记录"
                // and three "[消息]" summaries. Non-empty previews are passed unchanged, even if
                // their count differs from the ID count.
                val title = mergeTitle.ifBlank { "${sourceMsgIDs.size}条消息的聊天记录" }
                val abstractList = sourceMsgPreviews.ifEmpty {
                    sourceMsgIDs.map { "[消息]" }
                }
                val result = OpenIMMessageManager.createMergeMessage(
                    title,
                    abstractList,
                    sourceMsgIDs,
                )
                cont.resume(result)
            } catch (e: Exception) {
                AppLogger.w(TAG, "createMergeMessage 异常: ${e.message}")
                cont.resume("")
            }
        }

    /**
     * 发送转发消息（挂起语义包装），发送前先经过拦截器。
     * @param clientMsgID 创建 forwardMessage 时返回的消息 ID
     * @param recvID    接收者 userID（单聊）
     * @param groupID   接收者 groupID（群聊）
     */
    private suspend fun suspendSendForwardMessage(
        clientMsgID: String,
        recvID: String,
        groupID: String,
    ) {
        // The interceptor runs before the SDK send. A refusal throws, so the target is counted as
        // failed with the message 消息发送被拦截.
        val allowed = MessageSendInterceptor.intercept(
            MessageSendContext(
                MessageSendScene.FORWARD,
                clientMsgID,
                recvID,
                groupID,
            ),
        )
        if (!allowed) {
            AppLogger.w(TAG, "拦截器拒绝转发 clientMsgID=$clientMsgID")
            throw RuntimeException("消息发送被拦截")
        }
        // The literal 你收到一条转发的消息 is passed on every send, whatever the content. Progress is
        // ignored, and an SDK error becomes an exception carrying its message.
        suspendCoroutine<Unit> { cont ->
            OpenIMMessageManager.sendMessage(
                clientMsgID,
                recvID,
                groupID,
                "你收到一条转发的消息",
                "",
                object : OpenIMMessageSendCallback {
                    override fun onProgress(progress: Long) {}

                    override fun onSuccess(data: String?) {
                        cont.resume(Unit)
                    }

                    override fun onError(code: Int, msg: String) {
                        cont.resumeWithException(RuntimeException(msg))
                    }
                },
            )
        }
    }
}
