package com.example.paopao.features.home.conversation

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.notification.ChatScreenTracker
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.openim.OpenIMConversationInfo
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.parseAtTextInfo
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

/**
 * 会话列表 ScreenModel
 */
class ConversationListScreenModel : ScreenModel {

    private val _conversations = MutableStateFlow<List<ConversationItemUI>>(emptyList())
    val conversations: StateFlow<List<ConversationItemUI>> = _conversations.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    private val _totalUnread = MutableStateFlow(0)
    val totalUnread: StateFlow<Int> = _totalUnread.asStateFlow()

    private val _isSearchActive = MutableStateFlow(false)
    val isSearchActive: StateFlow<Boolean> = _isSearchActive.asStateFlow()

    /** 通知权限引导条：初始值由系统授权状态决定 */
    private val _showNotificationBanner = MutableStateFlow(!PermissionManager.isGranted(PermissionType.NOTIFICATION))
    val showNotificationBanner: StateFlow<Boolean> = _showNotificationBanner.asStateFlow()

    private val _selfFaceUrl = MutableStateFlow("")
    val selfFaceUrl: StateFlow<String> = _selfFaceUrl.asStateFlow()

    private val _selfUserName = MutableStateFlow("")
    val selfUserName: StateFlow<String> = _selfUserName.asStateFlow()

    private val _selfIsVip = MutableStateFlow(false)
    val selfIsVip: StateFlow<Boolean> = _selfIsVip.asStateFlow()

    private val _selfVipLevel = MutableStateFlow(0L)
    val selfVipLevel: StateFlow<Long> = _selfVipLevel.asStateFlow()

    private val _selfPrettyNumber = MutableStateFlow(false)
    val selfPrettyNumber: StateFlow<Boolean> = _selfPrettyNumber.asStateFlow()

    /**
     * 首次进入会话列表期间的顶部加载状态
     *
     * 关闭路径：
     *  1. activeRefresh 结束时（至少停留 500ms）
     *  2. 启动期 10s 超时兜底（init 块）
     */
    private val _isInitialLoading = MutableStateFlow(true)
    val isInitialLoading: StateFlow<Boolean> = _isInitialLoading.asStateFlow()

    /**
     * IM 在线状态 — DISCONNECTED / KICKED / TOKEN_EXPIRED 视为离线
     */
    private val _isOnline = MutableStateFlow(true)
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    private val pageSize = 50L
    private var conversationReconcileJob: Job? = null
    private var currentOffset = 0L
    private var lastConnectedAt = 0L
    private var loadedFromAPI = false

    /**
     * 按会话 ID 记录最近一次兜底拉取时间：同一会话 300ms 内不重复拉取，不同会话各自独立
     */
    private val lastFetchAt = mutableMapOf<String, Long>()
    private val fetchMinIntervalMs = 300L

    /**
     * 标记已读后的角标保护
     *
     * markAsRead 记录时间；保护窗口内或正在查看该会话时，
     * 推送带来的 unreadCount>0 不会覆盖本地已清零的角标。
     */
    private val recentlyReadAt = mutableMapOf<String, Long>()
    private val readProtectionWindowMs = 3_000L

    init {
        loadSelfProfile()
        // 初始化在线状态快照
        _isOnline.value = when (OpenIMService.state) {
            OpenIMService.State.DISCONNECTED,
            OpenIMService.State.KICKED,
            OpenIMService.State.TOKEN_EXPIRED -> false
            else -> true
        }
        observeEvents()

        // 启动期同步通知权限状态
        refreshNotificationBanner()

        activeRefresh()

        // 1s 后按 SDK 实际状态校正在线标志（离线事件可能在订阅前已发出）
        screenModelScope.launch {
            delay(1_000)
            val s = OpenIMService.state
            if ((s == OpenIMService.State.DISCONNECTED ||
                    s == OpenIMService.State.KICKED ||
                    s == OpenIMService.State.TOKEN_EXPIRED) && _isOnline.value
            ) {
                AppLogger.w("ConvScreenModel", "1s 兜底校正：SDK 状态=$s，将在线标志校正为离线")
                _isOnline.value = false
            }
        }

        // 兜底：10s 后若仍在初始加载，强制关闭顶部加载器
        screenModelScope.launch {
            delay(10_000)
            if (_isInitialLoading.value) {
                AppLogger.w("ConvScreenModel", "初始加载超时兜底 10s，隐藏顶部加载器")
                _isInitialLoading.value = false
            }
        }
    }

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * 页面进入时主动拉取会话列表 — 带重试
     *
     * 按 initialFetchRetryPlan（0s / 2s / 2s）最多拉取 3 次，命中非空列表即停止；
     * IM 未就绪的轮次直接跳过。
     */
    private fun activeRefresh() {
        screenModelScope.launch {
            val elapsed = currentTimeMillis()
            // 本人资料异步拉取，独立于会话列表加载
            val profileJob = launch { runCatching { MineApi.getLocalUser() } }
            var hit = false
            for ((attempt, delayMs) in initialFetchRetryPlan.withIndex()) {
                if (delayMs > 0) delay(delayMs)
                if (!OpenIMService.isBooted() || OpenIMService.loginStatus() != 3) {
                    AppLogger.d("ConvScreenModel", "补偿拉取第${attempt + 1}次 - IM 未就绪 (booted=${OpenIMService.isBooted()}, status=${OpenIMService.loginStatus()})，跳过")
                    continue
                }
                val conversations = suspendGetAllConversations()
                if (conversations.isNotEmpty()) {
                    val safe = conversations.filter { !isConversationSettingsChange(it) }
                    // 补偿拉取也混入本地快照，与 loadConversations/refresh 保持一致
                    val localSnapshots = ChatDatabaseManager.getInstance().loadAllConversationSnapshots()
                    val items = if (localSnapshots.isNotEmpty()) {
                        AppLogger.d("ConvScreenModel", "补偿拉取：本地快照 ${localSnapshots.size} 条，与服务端合并")
                        mergeWithLocalSnapshots(safe, localSnapshots)
                    } else {
                        safe.map { it.toUI() }
                    }
                    _conversations.value = items
                    currentOffset = conversations.size.toLong()
                    _hasMore.value = conversations.size >= pageSize
                    loadedFromAPI = true
                    applyLocalPinState()
                    AppLogger.d("ConvScreenModel", "补偿拉取第${attempt + 1}次命中 size=${conversations.size}")
                    hit = true
                    break
                } else {
                    AppLogger.w("ConvScreenModel", "补偿拉取第${attempt + 1}次为空，稍后重试")
                }
            }
            profileJob.join()
            // 命中后再从服务端刷新群名/群头像
            if (hit) {
                launch { refreshGroupInfoFromServer() }
            }
            // 加载器至少停留 500ms
            val loopElapsed = currentTimeMillis() - elapsed
            if (loopElapsed < 500) delay(500 - loopElapsed)
            if (_isInitialLoading.value) {
                AppLogger.d("ConvScreenModel", "activeRefresh 结束，hit=$hit，关闭顶部加载器")
                _isInitialLoading.value = false
            }
        }
    }

    /**
     * 服务端列表与本地快照合并：服务端预览/时间/名称/头像为空时用本地快照补齐，并回写快照
     */
    private fun mergeWithLocalSnapshots(
        serverList: List<OpenIMConversationInfo>,
        localSnapshots: Map<String, ChatDatabaseManager.ConversationSnapshot>,
    ): List<ConversationItemUI> {
        val dm = ChatDatabaseManager.getInstance()
        return serverList.map { info ->
            val snapshot = localSnapshots[info.conversationID]
            val (merged, snapshotApplied) = if (snapshot != null) {
                val latestMsg =
                    if (info.latestMsg.isBlank() && !snapshot.latestMsg.isBlank()) snapshot.latestMsg
                    else info.latestMsg
                val latestTime = when {
                    info.latestMsgSendTime <= 0L && snapshot.latestMsgSendTime > 0L -> snapshot.latestMsgSendTime
                    info.latestMsgSendTime > 0L && snapshot.latestMsgSendTime > 0L ->
                        maxOf(info.latestMsgSendTime, snapshot.latestMsgSendTime)
                    else -> info.latestMsgSendTime
                }
                val showName = info.showName.ifBlank { snapshot.showName }
                val faceURL = info.faceURL.ifBlank { snapshot.faceURL }
                val changed = latestMsg != info.latestMsg ||
                    latestTime != info.latestMsgSendTime ||
                    showName != info.showName ||
                    faceURL != info.faceURL
                info.copy(
                    showName = showName,
                    faceURL = faceURL,
                    latestMsgSendTime = latestTime,
                    latestMsg = latestMsg,
                ) to changed
            } else {
                info to false
            }
            dm.saveConversationSnapshot(
                merged.conversationID,
                merged.showName,
                merged.faceURL,
                merged.latestMsg,
                merged.latestMsgSendTime,
            )
            if (snapshotApplied) {
                AppLogger.d(
                    "ConvScreenModel",
                    "🛡 快照保护 cid=${merged.conversationID} svrLatestMsg=${info.latestMsg.take(40)} svrTime=${info.latestMsgSendTime} localTime=${snapshot?.latestMsgSendTime}",
                )
            }
            merged.toUI()
        }
    }

    /**
     * 拉取会话列表，并与本地 SQLite 快照合并，避免服务端空预览覆盖已显示内容
     */
    fun loadConversations() {
        if (_isLoading.value) return
        _isLoading.value = true
        // IM 未就绪时等待事件触发重试
        if (!OpenIMService.isBooted() || OpenIMService.loginStatus() != 3) {
            AppLogger.d("ConvScreenModel", "IM 未就绪 (booted=${OpenIMService.isBooted()}, status=${OpenIMService.loginStatus()})，等待事件触发重试")
            _isLoading.value = false
            return
        }

        AppLogger.d("ConvScreenModel", "开始加载会话列表...")
        screenModelScope.launch {
            try {
                val conversations = suspendGetAllConversations()
                AppLogger.d("ConvScreenModel", "getAllConversationList 返回 ${conversations.size} 条会话")
                if (conversations.isNotEmpty()) {
                    val safe = conversations.filter { !isConversationSettingsChange(it) }
                    // 混入本地快照，防止服务器返回空 latestMsg 覆盖已显示的真实预览
                    val localSnapshots = ChatDatabaseManager.getInstance().loadAllConversationSnapshots()
                    val items = if (localSnapshots.isNotEmpty()) {
                        AppLogger.d("ConvScreenModel", "本地快照 ${localSnapshots.size} 条，与服务端合并")
                        mergeWithLocalSnapshots(safe, localSnapshots)
                    } else {
                        safe.map { it.toUI() }
                    }
                    _conversations.value = items
                    currentOffset = conversations.size.toLong()
                    _hasMore.value = conversations.size >= pageSize
                    loadedFromAPI = true
                    applyLocalPinState()
                }
            } catch (e: Exception) {
                AppLogger.w("ConvScreenModel", "加载会话失败: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 刷新会话列表 — 下拉刷新
     *
     * 等本人资料拉取完成且至少停留 500ms 后才关闭刷新状态。
     */
    fun refresh() {
        if (_isRefreshing.value) return
        _isRefreshing.value = true
        currentOffset = 0L
        // 在线状态以 IM 引擎真实状态为准
        syncOnlineFromSdk()
        screenModelScope.launch {
            val elapsed = currentTimeMillis()
            val profileJob = launch { runCatching { MineApi.getLocalUser() } }
            try {
                try {
                    val conversations = suspendGetAllConversations()
                    val safe = conversations.filter { !isConversationSettingsChange(it) }
                    // 混入本地快照
                    val localSnapshots = ChatDatabaseManager.getInstance().loadAllConversationSnapshots()
                    val items = if (localSnapshots.isNotEmpty()) {
                        AppLogger.d("ConvScreenModel", "刷新：本地快照 ${localSnapshots.size} 条，与服务端合并")
                        mergeWithLocalSnapshots(safe, localSnapshots)
                    } else {
                        safe.map { it.toUI() }
                    }
                    _conversations.value = items
                    currentOffset = conversations.size.toLong()
                    _hasMore.value = conversations.size >= pageSize
                    loadedFromAPI = true
                    applyLocalPinState()
                } catch (e: Exception) {
                    AppLogger.w("ConvScreenModel", "刷新会话失败: ${e.message}")
                }
            } finally {
                // 等本人资料拉取完成再关刷新状态
                profileJob.join()
                // 刷新动画至少停留 500ms
                val loopElapsed = currentTimeMillis() - elapsed
                if (loopElapsed < 500) delay(500 - loopElapsed)
                _isRefreshing.value = false
            }
        }
    }

    /** 加载更多 — 加载期间露出 isLoading 供 UI 渲染加载器 */
    fun loadMore() {
        if (_isLoading.value || !_hasMore.value || !loadedFromAPI) return
        // IM 未就绪时不触发请求
        if (!OpenIMService.isBooted() || OpenIMService.loginStatus() != 3) return

        _isLoading.value = true
        screenModelScope.launch {
            try {
                val moreConvs = suspendGetConversationListSplit(currentOffset, pageSize)
                if (moreConvs.isNotEmpty()) {
                    val currentList = _conversations.value.toMutableList()
                    val existingIds = currentList.map { it.conversationID }.toSet()
                    val newOnes = moreConvs.filter { it.conversationID !in existingIds && !isConversationSettingsChange(it) }
                    newOnes.forEach { currentList.add(it.toUI()) }
                    _conversations.value = currentList
                    currentOffset += moreConvs.size
                    _hasMore.value = moreConvs.size >= pageSize
                } else {
                    _hasMore.value = false
                }
            } catch (e: Exception) {
                AppLogger.w("ConvScreenModel", "加载更多失败: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * 监听 EventBus 事件
     */
    private fun observeEvents() {
        screenModelScope.launch {
            AppLogger.d("ConvScreenModel", "开始监听 AppEventBus")
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.ConversationChanged -> {
                        AppLogger.d("ConvScreenModel", "📨 收到事件: ConversationChanged, list=${event.conversations.size}")
                        handleConversationChanged(event.conversations)
                    }
                    // WS 断连：本地在线标志置为离线
                    is AppEvent.WsConnectionFailure -> {
                        AppLogger.d("ConvScreenModel", "📨 WS 断连 (reason=${event.reason})")
                        if (_isOnline.value) {
                            AppLogger.d("ConvScreenModel", "WS 断连 → _isOnline=false")
                            _isOnline.value = false
                        }
                    }
                    // IM 恢复连接：恢复在线标志
                    is AppEvent.WsConnecting -> {
                        AppLogger.d("ConvScreenModel", "📨 IM 连接恢复 (status=${event.status})")
                        if (!_isOnline.value) {
                            AppLogger.d("ConvScreenModel", "🟢 IM 恢复连接 → network=true")
                            _isOnline.value = true
                        }
                    }
                    is AppEvent.NewConversation -> {
                        AppLogger.d("ConvScreenModel", "📨 收到事件: NewConversation, list=${event.conversations.size}")
                        handleNewConversation(event.conversations)
                    }
                    is AppEvent.TotalUnreadChanged -> {
                        _totalUnread.value = event.count
                        AppLogger.d("ConvScreenModel", "总未读更新: ${event.count}")
                        scheduleConversationReconcile(
                            if (shouldReconcileConversations(event.count)) "total_unread_mismatch" else "total_unread_changed"
                        )
                    }
                    is AppEvent.NewMessage -> {
                        AppLogger.d("ConvScreenModel", "📨 收到事件: NewMessage, rawLen=${event.rawJson.length}")
                        scheduleConversationFetchFromMessage(event.rawJson)
                    }
                    is AppEvent.OfflineNewMessage -> {
                        AppLogger.d("ConvScreenModel", "📨 收到事件: OfflineNewMessage, rawLen=${event.rawJson.length}")
                        scheduleConversationFetchFromOfflineMessages(event.rawJson)
                    }
                    is AppEvent.ConversationImReset -> {
                        resetAllState()
                        AppLogger.d("ConvScreenModel", "会话列表已重置（多账号隔离）")
                    }
                    is AppEvent.GroupSettingsSynced -> {
                        // 仅刷新当前已加载会话中的本地群名/头像
                        handleGroupSettingsSynced(event.groupId)
                    }
                    // 好友资料更新 → 同步刷新会话列表条目
                    is AppEvent.FriendProfileRefreshed -> {
                        handleFriendProfileRefreshed(event.userId)
                    }
                    // 本人资料变更 → 重新读取头像/昵称/会员标识/会员等级
                    is AppEvent.SelfProfileChanged -> {
                        AppLogger.d("ConvScreenModel", "📨 收到事件: SelfProfileChanged, 重新加载本人头像/昵称/会员标识/会员等级")
                        loadSelfProfile()
                    }
                    // 聊天页关闭：清除该会话的已读保护
                    is AppEvent.ChatScreenExited -> {
                        val cid = event.conversationId
                        if (cid.isNotEmpty()) {
                            recentlyReadAt.remove(cid)
                            AppLogger.d("ConvScreenModel", "📨 ChatScreenExited cid=$cid 清除 recentlyReadAt")
                        }
                    }
                    else -> { /* 其他事件忽略 */ }
                }
            }
        }
    }

    /**
     * 强制重载会话列表 — 等当前加载完成后重新拉取
     */
    private fun forceReload() {
        screenModelScope.launch {
            // 等当前正在加载完成（最多 2s），再重新加载
            var waited = 0
            while (_isLoading.value && waited < 2000) {
                delay(30)
                waited += 30
            }
            loadedFromAPI = false
            loadConversations()
        }
    }

    private fun applyLocalPinState() {
        _conversations.update { current ->
            val dm = ChatDatabaseManager.getInstance()
            var changed = false
            val pinned = current.map { item ->
                val localPinned = dm.getPinStatus(item.conversationID)
                if (localPinned != null && localPinned != item.isPinned) {
                    changed = true
                    item.copy(isPinned = localPinned)
                } else item
            }
            if (changed) {
                AppLogger.d("ConvScreenModel", "applyLocalPinState: 叠加本地置顶状态")
                pinned.sortedWith(
                    compareByDescending<ConversationItemUI> { it.isPinned }
                        .thenByDescending { it.latestMsgSendTime }
                )
            } else current
        }
    }

    /** 从服务端刷新群名/群头像到会话列表，其余字段（如 ownerIsVip）保留 */
    private suspend fun refreshGroupInfoFromServer() {
        try {
            AppLogger.d("ConvScreenModel", "开始从服务端刷新群信息...")
            val serverGroups = GroupApi.getGroupList()
            if (serverGroups.isEmpty()) return
            AppLogger.d("ConvScreenModel", "从服务端拉取到 ${serverGroups.size} 个群，开始更新会话列表")
            val groupMap = serverGroups.associateBy { it.groupId }
            // 反向索引：OpenIM group ID → ChatGroup（带 sg_ 与去掉 sg_ 的 ID 均可命中）
            val groupMapById = mutableMapOf<String, ChatGroup>()
            for (g in serverGroups) {
                val oid = g.openimGroupId
                if (oid.isNotEmpty()) {
                    groupMapById[oid] = g
                    groupMapById[oid.removePrefix("sg_")] = g
                }
            }
            _conversations.update { current ->
                var changed = false
                val updated = current.map { conv ->
                    // conversationType 为 2 或 3 都是群会话
                    val isGroupConv = conv.conversationType == 2 || conv.conversationType == 3
                    // 归一化 groupID：去掉 sg_ 前缀
                    val rawGid = conv.groupID.removePrefix("sg_")
                    if (!isGroupConv || rawGid.isEmpty()) return@map conv
                    val matched = groupMap[rawGid] ?: groupMapById[rawGid] ?: return@map conv
                    val newFaceUrl = matched.portrait.ifEmpty { conv.faceURL }
                    val newShowName = matched.groupName.ifEmpty { conv.showName }
                    if (newFaceUrl != conv.faceURL || newShowName != conv.showName) {
                        changed = true
                        AppLogger.d("ConvScreenModel", "刷新群会话 groupId=$rawGid faceURL 旧→新（保留 ownerIsVip=${conv.ownerIsVip}）")
                        conv.copy(showName = newShowName, faceURL = newFaceUrl)
                    } else conv
                }
                if (changed) updated else current
            }
        } catch (e: Exception) {
            AppLogger.w("ConvScreenModel", "refreshGroupInfoFromServer 失败: ${e.message}")
        }
    }

    // ==================== 未读对账 ====================

    /**
     * 总未读大于列表内未读之和（或列表为空）时需要对账
     */
    private fun shouldReconcileConversations(totalUnread: Int): Boolean {
        if (totalUnread <= 0) return false
        val localUnread = _conversations.value.sumOf { it.unreadCount.toLong() }.toInt()
        return _conversations.value.isEmpty() || totalUnread > localUnread
    }

    /**
     * 会话对账：按 conversationReconcileRetryPlan 多次全量拉取，直到未读对齐
     */
    private fun scheduleConversationReconcile(reason: String) {
        if (conversationReconcileJob?.isActive == true) return
        conversationReconcileJob = screenModelScope.launch {
            AppLogger.d("ConvScreenModel", "启动会话对账 reason=$reason totalUnread=${_totalUnread.value} currentSize=${_conversations.value.size}")
            for (delayMs in conversationReconcileRetryPlan) {
                if (delayMs > 0) delay(delayMs)
                val snapshot = suspendGetAllConversations()
                if (snapshot.isNotEmpty()) {
                    AppLogger.d("ConvScreenModel", "会话对账命中 reason=$reason fetched=${snapshot.size}")
                    handleConversationChanged(snapshot)
                    if (!shouldReconcileConversations(_totalUnread.value)) return@launch
                } else {
                    AppLogger.w("ConvScreenModel", "会话对账仍为空 reason=$reason waitMs=$delayMs")
                }
            }
        }
    }

    private fun resetAllState() {
        _conversations.value = emptyList()
        _totalUnread.value = 0
        _isLoading.value = false
        _isRefreshing.value = false
        // 重置首次进入加载状态
        _isInitialLoading.value = true
        _hasMore.value = true
        currentOffset = 0L
        loadedFromAPI = false
        lastFetchAt.clear()
        recentlyReadAt.clear()
        conversationReconcileJob?.cancel()
        conversationReconcileJob = null
    }

    /**
     * 同步 IM 引擎真实在线状态到 _isOnline
     *
     *  - DISCONNECTED    连接已断开
     *  - KICKED          被踢下线
     *  - TOKEN_EXPIRED   Token 过期
     * 以上三态为离线，其余为在线。
     */
    private fun syncOnlineFromSdk() {
        _isOnline.value = when (OpenIMService.state) {
            OpenIMService.State.DISCONNECTED,
            OpenIMService.State.KICKED,
            OpenIMService.State.TOKEN_EXPIRED -> false
            else -> true
        }
    }

    /**
     * 新消息事件 → 拉取会话入口
     *
     * 从 rawJson 解析路由信息（sendID/recvID/groupID）后走 scheduleConversationFetch，
     * 原始 rawJson 同时作为 latestMsg 兜底。非群聊的通知消息（contentType>=1000）不触发。
     */
    private fun scheduleConversationFetchFromMessage(rawJson: String) {
        AppLogger.d("ConvScreenModel", "scheduleConversationFetchFromMessage rawLen=${rawJson.length} raw=${rawJson.take(160)}")
        val info = OpenIMMessageParser.parseMessage(rawJson)
        if (info != null) {
            if (info.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN && info.sessionType != 2 && info.sessionType != 3) {
                AppLogger.d("ConvScreenModel", "跳过非群聊通知消息 contentType=${info.contentType}，不触发会话兜底")
                return
            }
            if (info.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN) {
                AppLogger.d("ConvScreenModel", "群聊通知消息 contentType=${info.contentType} sessionType=${info.sessionType}，触发会话兜底")
            }
            scheduleConversationFetch(info, "new_message", rawJson)
            return
        }
        // 解析失败时直接从 raw JSON 提取会话路由信息做兜底
        val fallbackInfo = extractConversationRouting(rawJson)
        if (fallbackInfo != null) {
            AppLogger.w("ConvScreenModel", "parseMessage 失败，从 raw JSON 提取路由信息兜底 sessionType=${fallbackInfo.sessionType}")
            scheduleConversationFetch(fallbackInfo, "new_message_fallback", rawJson)
        } else {
            AppLogger.w("ConvScreenModel", "parseMessage 失败且无法提取路由信息，放弃兜底 raw=${rawJson.take(160)}")
        }
    }

    /**
     * 离线新消息事件 → 拉取会话入口
     *
     * 逐条解析后，每条消息重新编码为单条 JSON 作为 latestMsg 兜底。
     */
    private fun scheduleConversationFetchFromOfflineMessages(rawJson: String) {
        AppLogger.d("ConvScreenModel", "scheduleConversationFetchFromOfflineMessages rawLen=${rawJson.length}")
        val infos = OpenIMMessageParser.parseMessageList(rawJson)
        if (infos.isNotEmpty()) {
            for (info in infos) {
                if (info.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN && info.sessionType != 2 && info.sessionType != 3) continue
                val perMsgRawJson = syntheticMessageJson.encodeToString(OpenIMMessageInfo.serializer(), info)
                scheduleConversationFetch(info, "offline_new_message", perMsgRawJson)
            }
        }
    }

    /**
     * 新消息涉及的会话兜底拉取
     *
     *  1. 去重：同一会话 300ms 内不重复拉，不同会话各自独立
     *  2. 多次重试：按 conversationFetchRetryPlan 定向拉取单个会话
     *  3. 全量兜底：定向拉取都未命中 → 全量拉一次按 conversationID 匹配；仍未命中则用消息合成会话
     */
    private fun scheduleConversationFetch(
        info: OpenIMMessageInfo,
        trigger: String,
        rawLatestMsg: String,
    ) {
        AppLogger.d(
            "ConvScreenModel",
            "scheduleConversationFetch trigger=$trigger sessionType=${info.sessionType} sendID=${info.sendID} recvID=${info.recvID} groupID=${info.groupID} clientMsgID=${info.clientMsgID}",
        )
        val myUserID = OpenIMService.currentUserID()
        val sessionType = info.sessionType
        val sourceID = when (sessionType) {
            // 单聊：取对端 ID
            1 -> if (info.sendID == myUserID) info.recvID else info.sendID
            2, 3 -> info.groupID
            else -> ""
        }
        if (sourceID.isBlank() || sessionType == 0) {
            AppLogger.w(
                "ConvScreenModel",
                "NewMessage 兑底跳过：sessionType=$sessionType sourceID=$sourceID",
            )
            return
        }

        // 用 SDK 规范的 cid 格式作为去重 key
        val cid = OpenIMConversationManager.getConversationIDBySessionType(sourceID, sessionType)

        val now = currentTimeMillis()
        val last = lastFetchAt[cid] ?: 0L
        if (now - last < fetchMinIntervalMs) return
        lastFetchAt[cid] = now

        screenModelScope.launch {
            for ((attemptIndex, delayMs) in conversationFetchRetryPlan.withIndex()) {
                if (delayMs > 0) delay(delayMs)
                // 先尝试定向拉取
                val conv = suspendGetOneConversation(sourceID, sessionType)

                if (conv != null) {
                    // SDK latestMsg 为空时用 push 事件自带的 rawJson 兜底
                    val enriched =
                        if (conv.latestMsg.isBlank() && rawLatestMsg.isNotBlank())
                            conv.copy(latestMsg = rawLatestMsg)
                        else conv
                    if (rawLatestMsg.isNotBlank()) latestMsgFallbackCache[cid] = rawLatestMsg
                    AppLogger.d(
                        "ConvScreenModel",
                        "🟡 会话兜底命中 trigger=$trigger attempt=${attemptIndex + 1} cid=${enriched.conversationID} unread=${enriched.unreadCount}",
                    )
                    handleConversationChanged(listOf(enriched))
                    return@launch
                }

                AppLogger.w(
                    "ConvScreenModel",
                    "会话兜底未命中 trigger=$trigger attempt=${attemptIndex + 1} cid=$cid sourceID=$sourceID sessionType=$sessionType",
                )
            }

            // 全量拉会话列表，用 conversationID 匹配
            val all = suspendGetAllConversations()
            val match = all.firstOrNull { it.conversationID == cid }
            if (match != null) {
                val enriched =
                    if (match.latestMsg.isBlank() && rawLatestMsg.isNotBlank())
                        match.copy(latestMsg = rawLatestMsg)
                    else match
                if (rawLatestMsg.isNotBlank()) latestMsgFallbackCache[cid] = rawLatestMsg
                AppLogger.d("ConvScreenModel", "🟡 会话兜底全量补拉命中 trigger=$trigger cid=${enriched.conversationID}")
                handleConversationChanged(listOf(enriched))
            } else {
                // SDK 中仍找不到该会话 → 用消息本地合成一条会话插入列表
                val synthetic = info.toSyntheticConversation(cid, sourceID, myUserID, rawLatestMsg)
                if (rawLatestMsg.isNotBlank()) latestMsgFallbackCache[cid] = rawLatestMsg
                AppLogger.w(
                    "ConvScreenModel",
                    "会话兜底最终失败，改用消息合成会话 trigger=$trigger cid=$cid showName=${synthetic.showName}",
                )
                handleConversationChanged(listOf(synthetic))
            }
        }
    }

    /**
     * 定向拉取单个会话 — 单次尝试，重试循环在调用侧
     *
     * 返回 null 表示未命中。
     */
    private suspend fun suspendGetOneConversation(
        sourceID: String,
        sessionType: Int,
    ): OpenIMConversationInfo? = suspendCoroutine { cont ->
        OpenIMConversationManager.getOneConversation(
            sourceID,
            sessionType,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    cont.resume(
                        runCatching { rtcJson.decodeFromString(OpenIMConversationInfo.serializer(), data.orEmpty()) }.getOrNull()
                    )
                }

                override fun onError(code: Int, error: String) {
                    if (!isSdkLoggedOutError(code, error)) {
                        AppLogger.w("ConvScreenModel", "getOneConversation 失败: code=$code sourceID=$sourceID sessionType=$sessionType error=$error")
                    }
                    cont.resume(null)
                }
            },
        )
    }

    /**
     * 处理会话变更推送
     *
     * 已有会话：服务端预览为空时用本地快照补齐并回写快照；
     * 在 [recentlyReadAt] 保护窗口内或正在查看该会话时，本地已清零的未读不被推送覆盖。
     * 新会话：插入列表头部。
     */
    private fun handleConversationChanged(list: List<OpenIMConversationInfo>) {
        AppLogger.d("ConvScreenModel", "🟣 handleConversationChanged 被调用，push=${list.size}，当前列表=${_conversations.value.size}")
        if (list.isEmpty()) {
            AppLogger.w("ConvScreenModel", "🟣 handleConversationChanged list 为空，提前返回")
            return
        }
        val now = currentTimeMillis()
        for (info in list) {
            AppLogger.d("ConvScreenModel", "  ├ push cid=${info.conversationID} unread=${info.unreadCount} groupAtType=${info.groupAtType} latestTime=${info.latestMsgSendTime} lastMsg=${info.latestMsg.take(80)}")
        }

        _conversations.update { current ->
            val list2 = current.toMutableList()
            for (info in list) {
                if (isConversationSettingsChange(info)) {
                    AppLogger.d("ConvScreenModel", "  ├ 跳过设置变更会话 cid=${info.conversationID}")
                    continue
                }

                val idx = list2.indexOfFirst { it.conversationID == info.conversationID }
                if (idx >= 0) {
                    val existing = list2[idx]
                    val dm = ChatDatabaseManager.getInstance()

                    // 服务端预览为空且本地快照有预览 → 用快照补齐
                    val protectedInfo = run {
                        val local = dm.loadAllConversationSnapshots()[info.conversationID]
                        if (local != null && info.latestMsg.isBlank() && !local.latestMsg.isBlank()) {
                            AppLogger.d(
                                "ConvScreenModel",
                                "🛡 handleConvChanged 快照保护 cid=${info.conversationID} svrLatestMsg=空 localTime=${local.latestMsgSendTime}",
                            )
                            info.copy(
                                latestMsg = local.latestMsg,
                                latestMsgSendTime = maxOf(info.latestMsgSendTime, local.latestMsgSendTime),
                                showName = if (info.showName.isBlank()) local.showName else info.showName,
                                faceURL = if (info.faceURL.isBlank()) local.faceURL else info.faceURL,
                            )
                        } else info
                    }
                    dm.saveConversationSnapshot(
                        protectedInfo.conversationID,
                        protectedInfo.showName,
                        protectedInfo.faceURL,
                        protectedInfo.latestMsg,
                        protectedInfo.latestMsgSendTime,
                    )

                    val inProtection = recentlyReadAt[info.conversationID]?.let { now - it < readProtectionWindowMs } ?: false
                    val isViewing = ChatScreenTracker.isViewing(info.conversationID)
                    val shouldProtect = (inProtection || isViewing) && existing.unreadCount == 0L && protectedInfo.unreadCount > 0L
                    list2[idx] = if (shouldProtect) {
                        AppLogger.d(
                            "ConvScreenModel",
                            "  ⚠ 角标保护：跳过 unread 覆盖 cid=${protectedInfo.conversationID} incoming=${protectedInfo.unreadCount} local=0 inProtection=$inProtection isViewing=$isViewing",
                        )
                        protectedInfo.toUI().copy(unreadCount = 0)
                    } else protectedInfo.toUI()
                    // 服务端未读也已清零时释放保护
                    if (protectedInfo.unreadCount <= 0 && inProtection) {
                        recentlyReadAt.remove(protectedInfo.conversationID)
                    }
                    AppLogger.d("ConvScreenModel", "  ├ 已有会话 idx=$idx → 更新")
                } else {
                    // 新会话 → 插入头部
                    list2.add(0, info.toUI())
                    AppLogger.d("ConvScreenModel", "  ├ 新增会话 → 插入头部")
                }
            }
            list2.sortedWith(compareByDescending<ConversationItemUI> { it.isPinned }.thenByDescending { it.latestMsgSendTime })
                .also { AppLogger.d("ConvScreenModel", "🟣 更新后列表 size=${it.size}") }
        }
        applyLocalPinState()
    }

    /**
     * 群信息同步事件 → 从本地 DB 读取最新群信息，刷新对应会话条目的群名/群头像
     */
    private fun handleGroupSettingsSynced(rawGroupId: String) {
        // 归一化：去掉 sg_ 前缀，按裸 ID 匹配
        val gidRaw = rawGroupId.removePrefix("sg_")
        if (gidRaw.isEmpty()) return
        val currentServerUserId = AccountManager.getCurrentServerUserId()
        val group = runCatching {
            ChatDatabaseManager.getInstance().getGroupById(gidRaw, currentServerUserId)
        }.getOrNull()
        if (group != null) {
            _conversations.update { current ->
                var changed = false
                val updated = current.map { conv ->
                    val isGroupConv = conv.conversationType == 2 || conv.conversationType == 3
                    val rawConvGid = conv.groupID.removePrefix("sg_")
                    if (isGroupConv && rawConvGid == gidRaw) {
                        val newName = group.groupName.ifEmpty { conv.showName }
                        val newFaceUrl = group.portrait.ifEmpty { conv.faceURL }
                        if (newName != conv.showName || newFaceUrl != conv.faceURL) {
                            changed = true
                            conv.copy(showName = newName, faceURL = newFaceUrl)
                        } else conv
                    } else conv
                }
                if (changed) {
                    AppLogger.d("ConvScreenModel", "群信息同步 → 刷新会话列表条目 groupId=$gidRaw")
                    updated
                } else current
            }
        }
    }

    /**
     * 好友资料刷新 → 用本地好友表的头像与备注/昵称刷新对应单聊会话条目
     */
    private fun handleFriendProfileRefreshed(rawUserId: String) {
        if (rawUserId.isEmpty()) return
        val currentServerUserId = AccountManager.getCurrentServerUserId()
        val friend = runCatching {
            ChatDatabaseManager.getInstance().getAllFriends(currentServerUserId)
                .firstOrNull { it.userId == rawUserId }
        }.getOrNull()
        if (friend != null) {
            _conversations.update { current ->
                var changed = false
                val updated = current.map { conv ->
                    if (conv.conversationType == 1 && conv.userID == rawUserId) {
                        val newFaceUrl = friend.portrait.ifEmpty { conv.faceURL }
                        // 备注优先，其次昵称，都为空则保留原名
                        val newShowName = friend.remark.ifBlank { friend.nickname }.ifBlank { conv.showName }
                        if (newFaceUrl != conv.faceURL || newShowName != conv.showName) {
                            changed = true
                            conv.copy(showName = newShowName, faceURL = newFaceUrl)
                        } else conv
                    } else conv
                }
                if (changed) {
                    AppLogger.d("ConvScreenModel", "好友资料刷新 → 刷新会话列表条目 userId=$rawUserId")
                    updated
                } else current
            }
        }
    }

    /**
     * 推送新会话 → 追加到列表头部
     */
    private fun handleNewConversation(list: List<OpenIMConversationInfo>) {
        if (list.isEmpty()) return
        AppLogger.d("ConvScreenModel", "NewConversation 推送 ${list.size} 条新会话")
        _conversations.update { current ->
            val updated = current.toMutableList()
            val existingIds = current.map { it.conversationID }.toSet()
            for (info in list) {
                if (isConversationSettingsChange(info)) {
                    AppLogger.d("ConvScreenModel", "  ├ 跳过设置变更新会话 cid=${info.conversationID}")
                    continue
                }
                if (info.conversationID !in existingIds) {
                    updated.add(0, info.toUI())
                }
            }
            updated.sortedWith(compareByDescending<ConversationItemUI> { it.isPinned }.thenByDescending { it.latestMsgSendTime })
        }
        applyLocalPinState()
    }

    /** 标记已读 — 写入保护窗口，SDK 标记完成后清零本地未读 */
    fun markAsRead(conversationID: String) {
        // 先记录保护时间，避免标记期间的推送把未读覆盖回去
        recentlyReadAt[conversationID] = currentTimeMillis()
        screenModelScope.launch {
            suspendMarkAsRead(conversationID)
            _conversations.update { list ->
                list.map { if (it.conversationID == conversationID) it.copy(unreadCount = 0) else it }
            }
        }
    }

    /** 切换置顶 */
    fun togglePin(conversationID: String, userId: String, groupID: String, isCurrentlyPinned: Boolean) {
        val newPinned = !isCurrentlyPinned
        // 乐观更新 UI
        _conversations.update { list ->
            list.map { if (it.conversationID == conversationID) it.copy(isPinned = newPinned) else it }
                .sortedWith(compareByDescending<ConversationItemUI> { it.isPinned }.thenByDescending { it.latestMsgSendTime })
        }
        // 异步调用 SDK；成功后写入本地 DB 持久化置顶状态
        screenModelScope.launch {
            val success = suspendCoroutine<Boolean> { cont ->
                // The SDK sets all options at once, so the current mute and @ settings are passed back.
                val current = _conversations.value.firstOrNull { it.conversationID == conversationID }
                OpenIMConversationManager.setConversation(
                    conversationID,
                    current?.recvMsgOpt ?: 0,
                    current?.groupAtType ?: 0,
                    0,
                    newPinned,
                    false,
                    "",
                    object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) { cont.resume(true) }
                        override fun onError(code: Int, error: String) { cont.resume(false) }
                    },
                )
            }
            if (success) {
                ChatDatabaseManager.getInstance().updatePinStatus(conversationID, newPinned)
            }
        }
    }

    /** 删除会话 */
    fun deleteConversation(conversationID: String) {
        screenModelScope.launch {
            _conversations.update { list ->
                list.filter { it.conversationID != conversationID }
            }
            ChatDatabaseManager.getInstance().deleteConversationSnapshot(conversationID)
            suspendCoroutine<Unit> { cont ->
                OpenIMConversationManager.deleteConversationAndDeleteAllMsg(
                    conversationID,
                    object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) { cont.resume(Unit) }
                        override fun onError(code: Int, error: String) { cont.resume(Unit) }
                    },
                )
            }
        }
    }

    /** 判断 SDK 错误是否为未登录 / 已关闭：错误码 10005 或错误文案匹配 */
    private fun isSdkLoggedOutError(code: Int, error: String): Boolean {
        if (code == 10005) return true
        val lowered = error.lowercase()
        return lowered.contains("database is closed") ||
            lowered.contains("not login") ||
            lowered.contains("sdk not init")
    }

    /** 关闭通知权限引导条 */
    fun dismissNotificationBanner() {
        _showNotificationBanner.value = false
    }

    /**
     * 重查通知权限：已授权则隐藏引导条
     */
    private fun refreshNotificationBanner() {
        screenModelScope.launch {
            try {
                val isGranted = PermissionManager.isGrantedAsync(PermissionType.NOTIFICATION)
                if (isGranted) {
                    if (_showNotificationBanner.value) {
                        AppLogger.d("ConvScreenModel", "检测到通知权限已授权，隐藏提示条")
                    }
                    _showNotificationBanner.value = false
                }
            } catch (e: Exception) {
                AppLogger.w("ConvScreenModel", "重查通知权限异常: ${e.message}")
            }
        }
    }

    /** 请求通知权限 */
    fun requestNotificationPermission() {
        screenModelScope.launch {
            try {
                val isGranted = PermissionManager.isGrantedAsync(PermissionType.NOTIFICATION)
                if (isGranted) {
                    _showNotificationBanner.value = false
                    AppLogger.d("ConvScreenModel", "通知权限已授权，隐藏提示条")
                    return@launch
                }
                // 尝试申请权限
                val granted = PermissionManager.request(PermissionType.NOTIFICATION)
                if (granted) {
                    _showNotificationBanner.value = false
                    AppLogger.d("ConvScreenModel", "通知权限申请成功")
                } else {
                    // 被拒绝则跳转系统设置
                    AppLogger.d("ConvScreenModel", "通知权限被拒绝，跳转系统设置")
                    PermissionManager.openAppSettings()
                }
            } catch (e: Exception) {
                AppLogger.w("ConvScreenModel", "通知权限申请异常: ${e.message}")
            }
        }
    }

    /** 切换搜索栏 */
    fun toggleSearch() {
        _isSearchActive.value = !_isSearchActive.value
    }

    /**
     * 从 MineApi 的本地用户内存缓存读取本人资料（头像/昵称/会员标识/会员等级/靓号），无缓存时不变
     */
    private fun loadSelfProfile() {
        try {
            val cached = MineApi.cachedLocalUser
            if (cached != null) {
                _selfFaceUrl.value = cached.portrait
                _selfUserName.value = cached.nickname
                _selfIsVip.value = cached.isVip
                _selfVipLevel.value = cached.vipLevel
                _selfPrettyNumber.value = cached.isPrettyNumber
            }
        } catch (e: Exception) {
            AppLogger.w("ConvScreenModel", "loadSelfProfile 失败: ${e.message}")
        }
    }

    private suspend fun suspendGetAllConversations(): List<OpenIMConversationInfo> = suspendCoroutine { cont ->
        OpenIMConversationManager.getAllConversationList(
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    cont.resume(
                        runCatching {
                            rtcJson.decodeFromString(ListSerializer(OpenIMConversationInfo.serializer()), data.orEmpty())
                        }.getOrDefault(emptyList())
                    )
                }

                override fun onError(code: Int, error: String) {
                    if (!isSdkLoggedOutError(code, error)) {
                        AppLogger.w("ConvScreenModel", "getAllConversationList 失败: code=$code error=$error")
                    }
                    cont.resume(emptyList())
                }
            },
        )
    }

    private suspend fun suspendGetConversationListSplit(
        offset: Long,
        count: Long,
    ): List<OpenIMConversationInfo> = suspendCoroutine { cont ->
        OpenIMConversationManager.getConversationListSplit(
            offset,
            count,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    cont.resume(
                        runCatching {
                            rtcJson.decodeFromString(ListSerializer(OpenIMConversationInfo.serializer()), data.orEmpty())
                        }.getOrDefault(emptyList())
                    )
                }

                override fun onError(code: Int, error: String) {
                    if (!isSdkLoggedOutError(code, error)) {
                        AppLogger.w("ConvScreenModel", "getConversationListSplit 失败: code=$code error=$error")
                    }
                    cont.resume(emptyList())
                }
            },
        )
    }

    private suspend fun suspendMarkAsRead(conversationID: String) {
        suspendCoroutine<Unit> { cont ->
            OpenIMConversationManager.markConversationMessageAsRead(
                conversationID,
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) { cont.resume(Unit) }
                    override fun onError(code: Int, error: String) { cont.resume(Unit) }
                },
            )
        }
    }

    companion object {
        private val rtcJson = Json { ignoreUnknownKeys = true }

        /** 新消息兜底定向拉取的重试间隔（毫秒） */
        private val conversationFetchRetryPlan = longArrayOf(0L, 120L, 350L, 800L)

        /** 按 conversationID 缓存最近一次推送带来的 latestMsg 原始 JSON */
        internal val latestMsgFallbackCache = mutableMapOf<String, String>()

        /** 会话对账的全量拉取间隔（毫秒） */
        private val conversationReconcileRetryPlan = longArrayOf(0L, 300L, 1_000L, 2_500L, 5_000L)
        private val initialFetchRetryPlan = longArrayOf(0L, 2_000L, 2_000L)

        /** 离线消息重新编码为单条消息 JSON 时使用 */
        private val syntheticMessageJson = Json { encodeDefaults = true; ignoreUnknownKeys = true }

        // ==================== 工具函数 ====================

        fun formatTime(timestampMs: Long): String {
            if (timestampMs <= 0) return ""
            // 秒级时间戳转为毫秒
            val ts = if (timestampMs < 1_000_000_000_000L) timestampMs * 1000 else timestampMs
            val diff = currentTimeMillis() - ts
            return when {
                diff < 60_000 -> "刚刚"
                diff < 3_600_000 -> "${diff / 60_000}分钟前"
                diff < 86_400_000 -> {
                    val tzMs = ts % 86_400_000
                    val hours = (tzMs / 3_600_000).toInt()
                    val minutes = ((ts % 3_600_000) / 60_000).toInt()
                    "${hours.toString().padStart(2, '0')}:${minutes.toString().padStart(2, '0')}"
                }
                diff < 172_800_000 -> "昨天"
                diff < 259_200_000 -> "前天"
                diff < 604_800_000 -> {
                    val daysByDays = (diff / 86_400_000).toInt()
                    when (daysByDays) {
                        3 -> "周三"
                        4 -> "周二"
                        5 -> "周一"
                        6 -> "周日"
                        else -> "周六"
                    }
                }
                else -> {
                    val daysFromEpoch = ts / 86_400_000
                    val remainingYears = (daysFromEpoch / 365).toInt()
                    val remainingDays = (daysFromEpoch % 365).toInt()
                    "${(remainingDays / 30 + 1).coerceIn(1, 12)}/${(remainingDays % 30 + 1).coerceIn(1, 31)}"
                }
            }
        }

        fun buildLastMessage(draftText: String, latestMsg: String, groupAtType: Int, conversationType: Int = 0): String {
            if (draftText.isNotBlank()) return "草稿: $draftText"
            if (latestMsg.isBlank()) return ""

            val info = OpenIMMessageParser.parseMessage(latestMsg)
            // groupAtType: 1/3=有人@我, 2=@所有人
            val atPrefix = when (groupAtType) {
                1, 3 -> "[有人@我] "
                2 -> "[@所有人] "
                else -> ""
            }
            // 群聊判定：conversationType 为 2 或 3
            val isGroupConv = conversationType == 2 || conversationType == 3
            if (info != null) {
                var text = OpenIMMessageParser.extractText(info, OpenIMService.currentUserID())
                val isRedPacket = info.contentType == OpenIMMessageType.RED_PACKET_MESSAGE
                val isTransfer = info.contentType == OpenIMMessageType.TRANSFER_MESSAGE
                val isGiftSend = info.contentType == 208
                val isCallEvent = info.contentType == 211
                val isRtcInvite = info.contentType == OpenIMMessageType.RTC_CALL_RECORD ||
                    (info.contentType == OpenIMMessageType.CUSTOM && info.customElem?.data?.let { data ->
                        data.contains("\"roomID\"") && data.contains("\"action\"")
                    } == true)
                val isFromMe = info.sendID == OpenIMService.currentUserID()

                if (!isRedPacket && !isTransfer && !isGiftSend && !isCallEvent && isRtcInvite) {
                    val customData = info.customElem?.data ?: ""
                    // 通话邀请：生成“(我)发起了语音/视频通话(时长)”文案
                    val defaultText = if (isRtcInvite && info.contentType == OpenIMMessageType.CUSTOM) {
                        val callType = runCatching {
                            rtcJson.parseToJsonElement(customData).jsonObject["callType"]?.jsonPrimitive?.content
                        }.getOrNull() ?: "voice"
                        if (callType == "video") "视频通话" else "语音通话"
                    } else text.takeIf { it.isNotBlank() } ?: "语音通话"
                    // 解析通话时长
                    val duration = if (customData.isNotEmpty()) {
                        runCatching {
                            rtcJson.parseToJsonElement(customData).jsonObject["durationSec"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                        }.getOrDefault(0L)
                    } else 0L
                    val durationStr = if (duration > 0) {
                        "(${(duration / 60).toString().padStart(2, '0')}:${(duration % 60).toString().padStart(2, '0')})"
                    } else ""
                    val action = if (isFromMe) "我发起了" else "发起了"
                    text = "$action$defaultText$durationStr"
                }

                return when {
                    isGroupConv && info.senderNickname.isNotBlank() && text.isNotBlank() -> {
                        // 转账/礼物/通话状态消息，以及自己发出的红包和通话邀请，不带发送方前缀
                        if (isTransfer || isGiftSend || isCallEvent) {
                            "$atPrefix$text"
                        } else if ((isRedPacket || isRtcInvite) && isFromMe) {
                            "$atPrefix$text"
                        } else {
                            val shortName = resolveDisplayName(info.sendID, info.senderNickname)
                            "$atPrefix$shortName: $text"
                        }
                    }

                    !isGroupConv && !isFromMe && isRtcInvite && info.senderNickname.isNotBlank() -> "$atPrefix${resolveDisplayName(info.sendID, info.senderNickname)}$text"
                    else -> "$atPrefix$text"
                }
            }

            val text = OpenIMMessageParser.extractTextFallback(latestMsg)
            if (text.isBlank()) return ""

            val isRedPacket = latestMsg.contains("\"RED_PACKET_SEND\"")
            val isTransfer = latestMsg.contains("\"TRANSFER_SEND\"")
            return when {
                isRedPacket || isTransfer -> if (isGroupConv) {
                    // 红包/转账不带发送方前缀
                    "$atPrefix$text"
                } else {
                    text
                }

                isGroupConv -> {
                    val senderName = OpenIMMessageParser.extractSenderNicknameFromRawJson(latestMsg)
                    if (senderName.isNotBlank()) "$atPrefix$senderName: $text"
                    else "$atPrefix$text"
                }

                else -> text
            }
        }

        // 群聊消息前缀：优先用本地好友备注名，否则用 IM nickname
        private fun resolveDisplayName(sendID: String, senderNickname: String): String {
            val remark = runCatching {
                val serverUserId = AccountManager.getCurrentServerUserId()
                ChatDatabaseManager.getInstance().getAllFriends(serverUserId)
                    .firstOrNull { it.userId == sendID }
                    ?.remark?.takeIf { it.isNotBlank() }
            }.getOrNull()
            return remark ?: senderNickname
        }
    }
}

// 最新消息的 contentType 为 1701 时视为会话设置变更
private fun isConversationSettingsChange(info: OpenIMConversationInfo): Boolean {
    val msgInfo = OpenIMMessageParser.parseMessage(info.latestMsg) ?: return false
    return msgInfo.contentType == OpenIMMessageType.PRIVATE_CHAT
}


/**
 * 将 OpenIM SDK 的原始会话数据映射为 UI 层可直接使用的展示模型。
 * 封装了会话展示的格式化逻辑：@提示、草稿拼接、时间格式化、VIP / 靓号标识等。
 */
fun OpenIMConversationInfo.toUI(): ConversationItemUI {
    // A stored groupAtType of 0 is recomputed from the latest message, so an @ that is still
    // present in the message can still be flagged when the stored value is 0.
    val computedGroupAtType = if (this.groupAtType == 0) {
        computeGroupAtTypeFromLatestMsg(this.latestMsg)
    } else {
        this.groupAtType
    }
    val displayLastMsg = when {
        // A blank latestMsg together with unread messages or a send time means the body is
        // missing. In that case the cached fallback for this conversationID is shown; without a
        // cache entry the text stays empty and is replaced below.
        this.latestMsg.isBlank() && (this.unreadCount > 0L || this.latestMsgSendTime > 0L) -> {
            val fallback = ConversationListScreenModel.latestMsgFallbackCache[this.conversationID]
            if (fallback != null) {
                ConversationListScreenModel.buildLastMessage(this.draftText, fallback, computedGroupAtType, this.conversationType)
            } else ""
        }
        else -> {
            ConversationListScreenModel.buildLastMessage(this.draftText, this.latestMsg, computedGroupAtType, this.conversationType)
        }
    }
    // The placeholder is used only when there is nothing to show, no draft, and some activity. For
    // example, unreadCount 2, a blank latestMsg and no cache entry give "[新消息]".
    val finalLastMsg = if (displayLastMsg.isEmpty() && this.draftText.isBlank() && (this.unreadCount > 0L || this.latestMsgSendTime > 0L)) {
        "[新消息]"
    } else displayLastMsg

    // Session types 2 and 3 are both treated as group chats; toSyntheticConversation also folds 3
    // into 2.
    val isGroup = this.conversationType == 2 || this.conversationType == 3
    // 群聊 VIP 信息优先来自消息体扩展字段，否则查本地群表
    // 单聊 VIP 信息：消息发送方就是会话对方时优先读消息 ex，否则查本地好友表
    val exJson = parseExFromLatestMsg(this.latestMsg)
    val sendIDFromMsg = parseSendIDFromLatestMsg(this.latestMsg)
    // A true value in ex is used directly. A false or missing value still falls through to the
    // local lookup, so ex can only turn the flag on.
    val lastMsgOwnerIsVip = if (isGroup) {
        val extValue = parseOwnerIsVipFromEx(exJson)
        if (extValue && AppConfig.App.debug) println("🟢 [ConvUI] 群 ${this.groupID} ownerIsVip 来自消息 ex")
        extValue || resolveOwnerIsVip(this.groupID)
    } else false
    val lastMsgIsVip = when {
        // The peer's ex is read only when the peer sent the latest message. Messages sent by the
        // current user are checked against the local friend table instead.
        !isGroup && sendIDFromMsg.isNotEmpty() && sendIDFromMsg == this.userID -> {
            val extValue = parseIsVipFromEx(exJson)
            if (extValue && AppConfig.App.debug) println("🟢 [ConvUI] 单聊 ${this.userID} isVip 来自消息 ex")
            extValue || resolvePeerIsVip(this.userID)
        }
        !isGroup -> resolvePeerIsVip(this.userID)
        else -> false
    }
    // vipLevel：群聊用 0，单聊从消息 ex 里提取或本地查
    val lastMsgVipLevel = when {
        isGroup -> 0L
        sendIDFromMsg.isNotEmpty() && sendIDFromMsg == this.userID -> {
            val extValue = parseVipLevelFromEx(exJson)
            // A vipLevel of 0 or less in ex counts as absent and falls back to the friend table.
            if (extValue > 0) extValue else resolvePeerVipLevel(this.userID)
        }
        else -> resolvePeerVipLevel(this.userID)
    }
    // 美丽数字号码标识：单聊/群聊从消息 ex 字段 isPrettyNumber / groupPrettyNumber 提取
    // 如果 ex 里没有，fallback 到本地工作副本（好友表/群表）查找
    val lastMsgIsPrettyNumber = when {
        !isGroup && sendIDFromMsg.isNotEmpty() && sendIDFromMsg == this.userID -> {
            val exValue = parsePrettyNumberFromEx(exJson)
            if (exValue && AppConfig.App.debug) println("🟢 [ConvUI] 单聊 ${this.userID} isPrettyNumber 来自消息 ex")
            exValue || resolvePeerPrettyNumber(this.userID)
        }
        !isGroup -> resolvePeerPrettyNumber(this.userID)
        else -> false
    }
    val lastMsgGroupPrettyNumber = when {
        isGroup -> {
            val exValue = parseGroupPrettyNumberFromEx(exJson)
            if (exValue && AppConfig.App.debug) println("🟢 [ConvUI] 群 ${this.groupID} groupPrettyNumber 来自消息 ex")
            exValue || resolveOwnerPrettyNumber(this.groupID)
        }
        else -> false
    }
    return ConversationItemUI(
        this.conversationID,
        this.conversationType,
        this.userID,
        this.groupID,
        this.showName,
        this.faceURL,
        this.unreadCount,
        this.isPinned,
        this.recvMsgOpt,
        ConversationListScreenModel.formatTime(this.latestMsgSendTime),
        finalLastMsg,
        this.latestMsgSendTime,
        this.draftText,
        computedGroupAtType,
        lastMsgOwnerIsVip,
        lastMsgIsVip,
        lastMsgVipLevel,
        lastMsgIsPrettyNumber,
        lastMsgGroupPrettyNumber
    )
}


/**
 * 从 latestMsg JSON 中提取 ex 字段原始内容（用于解析各字段）。
 */
private fun parseExFromLatestMsg(latestMsg: String): String {
    if (latestMsg.isBlank()) return ""
    return try {
        val el = Json.parseToJsonElement(latestMsg).jsonObject
        // ex must be a JSON string that holds JSON text. If ex is an object or array,
        // jsonPrimitive throws and the result is "".
        el["ex"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * 从 latestMsg JSON 中提取 sendID 字段原始内容。
 */
private fun parseSendIDFromLatestMsg(latestMsg: String): String {
    if (latestMsg.isBlank()) return ""
    return try {
        val el = Json.parseToJsonElement(latestMsg).jsonObject
        el["sendID"]?.jsonPrimitive?.content ?: ""
    } catch (_: Exception) {
        ""
    }
}

/**
 * 从消息体 ex 字段解析群聊 ownerIsVip（群会话 VIP）。
 */
private fun parseOwnerIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val el = Json.parseToJsonElement(ex).jsonObject
        el["ownerIsVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 从消息体 ex 字段解析单聊 isVip（单聊 VIP）。
 */
private fun parseIsVipFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        val el = Json.parseToJsonElement(ex).jsonObject
        el["isVip"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 从消息体 ex 字段解析 VIP 等级（vipLevel）。
 */
private fun parseVipLevelFromEx(ex: String): Long {
    if (ex.isBlank()) return 0L
    return try {
        val el = Json.parseToJsonElement(ex).jsonObject
        el["vipLevel"]?.jsonPrimitive?.longOrNull ?: 0L
    } catch (_: Exception) { 0L }
}

// ====== Helper functions ======

/**
 * 用正则从原始消息 JSON 中提取会话路由所需字段；缺少 sessionType 时返回 null。
 */
private fun extractConversationRouting(rawJson: String): com.example.paopao.openim.OpenIMMessageInfo? {
    if (rawJson.isBlank()) return null
    // Without a numeric sessionType the message cannot be routed, so null is returned. Each regex
    // takes the first match anywhere in the text, including nested objects.
    val sessionType = Regex("\"sessionType\"\\s*:\\s*(\\d+)").find(rawJson)
        ?.groupValues
        ?.get(1)
        ?.toIntOrNull()
        ?: return null
    fun text(pattern: String): String = Regex(pattern).find(rawJson)?.groupValues?.get(1).orEmpty()
    fun longValue(pattern: String): Long = Regex(pattern).find(rawJson)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
    return com.example.paopao.openim.OpenIMMessageInfo(
        clientMsgID = text("\"clientMsgID\"\\s*:\\s*\"([^\"]*)\""),
        createTime = longValue("\"createTime\"\\s*:\\s*(\\d+)"),
        sendTime = longValue("\"sendTime\"\\s*:\\s*(\\d+)"),
        sessionType = sessionType,
        sendID = text("\"sendID\"\\s*:\\s*\"([^\"]*)\""),
        recvID = text("\"recvID\"\\s*:\\s*\"([^\"]*)\""),
        senderNickname = text("\"senderNickname\"\\s*:\\s*\"([^\"]*)\""),
        senderFaceUrl = text("\"senderFaceUrl\"\\s*:\\s*\"([^\"]*)\""),
        groupID = text("\"groupID\"\\s*:\\s*\"([^\"]*)\""),
    )
}

/**
 * 由单条消息构造一个临时会话；对方发来的消息记 1 条未读。
 */
private fun com.example.paopao.openim.OpenIMMessageInfo.toSyntheticConversation(
    conversationID: String,
    sourceID: String,
    me: String,
    rawLatestMsg: String,
): OpenIMConversationInfo {
    val isCurrentUserMessage = sendID == me
    val groupConversation = sessionType == 2 || sessionType == 3
    // Session types 2 and 3 both become conversation type 2.
    val conversationType = if (groupConversation) 2 else 1
    val groupAtType = computeGroupAtType()
    val showName = when {
        groupConversation -> senderNickname.ifBlank { groupID.ifBlank { sourceID } }
        isCurrentUserMessage -> recvID.ifBlank { sourceID }
        else -> senderNickname.ifBlank { sendID.ifBlank { sourceID } }
    }
    // A sendTime of 0 falls back to createTime.
    val latestTime = sendTime.takeIf { it > 0L } ?: createTime
    return OpenIMConversationInfo(
        conversationID = conversationID,
        conversationType = conversationType,
        userID = if (groupConversation) "" else sourceID,
        groupID = if (groupConversation) sourceID else "",
        showName = showName,
        faceURL = senderFaceUrl,
        unreadCount = if (isCurrentUserMessage) 0L else 1L,
        groupAtType = groupAtType,
        latestMsgSendTime = latestTime,
        latestMsg = rawLatestMsg,
    )
}

private fun computeGroupAtTypeFromLatestMsg(latestMsg: String): Int {
    if (latestMsg.isBlank()) return 0
    val msgInfo = OpenIMMessageParser.parseMessage(latestMsg) ?: return 0
    // Only content type 106 is checked for @ info; every other type yields 0.
    if (msgInfo.contentType != OpenIMMessageType.AT_TEXT) return 0
    val atInfo = parseAtTextInfo(msgInfo.atTextElem) ?: return 0
    val currentUserId = OpenIMService.currentUserID()
    // With no current user this returns 0, even for an @-all. computeGroupAtType below would still
    // return 2 in that case.
    if (currentUserId.isBlank()) return 0
    val containsMe = atInfo.atUserList.contains(currentUserId)
    val containsAtAll = atInfo.atUserList.contains("AtAllTag")
    // The ranking is 3 for both @-all and @-me, 2 for @-all only, 1 for @-me only and 0 for
    // neither.
    return when {
        containsAtAll && containsMe -> 3
        containsAtAll -> 2
        containsMe -> 1
        else -> 0
    }
}

private fun OpenIMMessageInfo.computeGroupAtType(): Int {
    val atInfo = parseAtTextInfo(this.atTextElem) ?: return 0
    val currentUserID = OpenIMService.currentUserID()
    val isAtMe = currentUserID.isNotBlank() && atInfo.atUserList.contains(currentUserID)
    val isAtAll = atInfo.atUserList.contains("AtAllTag")
    return when {
        isAtAll && isAtMe -> 3
        isAtAll -> 2
        isAtMe -> 1
        else -> 0
    }
}

/**
 * 从本地群表读取群 owner 的 VIP 标识：
 * 依次按群 ID、OpenIM 群 ID、带 sg_ 前缀的 OpenIM 群 ID 查找，都没有则返回 false。
 */
fun resolveOwnerIsVip(rawGroupID: String): Boolean {
    // Lookups run in order. For example, "sg_123" tries getGroupById("123"), then
    // getGroupByOpenIMId("123"), then getGroupByOpenIMId("sg_123"). Each lookup is wrapped in
    // runCatching, so one that throws or finds nothing moves on to the next.
    val groupId = rawGroupID.removePrefix("sg_")
    if (groupId.isEmpty()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    val db = ChatDatabaseManager.instance
    return runCatching { db.getGroupById(groupId, currentUserId) }
        .getOrNull()?.ownerIsVip
        ?: run {
            val group = runCatching { db.getGroupByOpenIMId(groupId, currentUserId) }.getOrNull()
            group?.ownerIsVip
        }
        ?: runCatching { db.getGroupByOpenIMId("sg_$groupId", currentUserId) }.getOrNull()?.ownerIsVip
        ?: false
}

/**
 * 单聊场景下从好友关系读取对方 VIP 标识（已过期视为非 VIP）。
 */
fun resolvePeerIsVip(userId: String): Boolean {
    if (userId.isBlank()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    // Any failure in the friend-table read yields false rather than propagating.
    return runCatching {
        ChatDatabaseManager.instance
            .getAllFriends(currentUserId)
            .firstOrNull { it.userId == userId }
            ?.let { it.isVip && !it.vipExpired } ?: false
    }.getOrDefault(false)
}

/**
 * 单聊场景下从好友关系读取对方 VIP 等级。
 * 本地未找到则返回 0（调用方应优先使用消息 ex 中的 vipLevel）。
 */
fun resolvePeerVipLevel(userId: String): Long {
    if (userId.isBlank()) return 0L
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return 0L
    return runCatching {
        ChatDatabaseManager.instance
            .getAllFriends(currentUserId)
            .firstOrNull { it.userId == userId }
            ?.vipLevel ?: 0L
    }.getOrDefault(0L)
}

/**
 * 单聊场景下从好友关系读取对方美丽数字号码标识。
 */
fun resolvePeerPrettyNumber(userId: String): Boolean {
    if (userId.isBlank()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    return runCatching {
        ChatDatabaseManager.instance
            .getAllFriends(currentUserId)
            .firstOrNull { it.userId == userId }
            ?.isPrettyNumber == true
    }.getOrDefault(false)
}

/**
 * 读取群 owner 的美丽数字号码标识（从本地群列表）。
 */
fun resolveOwnerPrettyNumber(rawGroupID: String): Boolean {
    val groupId = rawGroupID.removePrefix("sg_")
    if (groupId.isEmpty()) return false
    val currentUserId = AccountManager.getCurrentServerUserId()
    if (currentUserId.isEmpty()) return false
    val db = ChatDatabaseManager.instance
    // Lookup order and fallbacks match resolveOwnerIsVip: the bare ID, then the OpenIM ID, then
    // the OpenIM ID with sg_.
    return runCatching { db.getGroupById(groupId, currentUserId) }
        .getOrNull()?.isPrettyNumber
        ?: run {
            val group = runCatching { db.getGroupByOpenIMId(groupId, currentUserId) }.getOrNull()
            group?.isPrettyNumber
        }
        ?: runCatching { db.getGroupByOpenIMId("sg_$groupId", currentUserId) }.getOrNull()?.isPrettyNumber
        ?: false
}

/**
 * 从消息体 ex 字段解析单聊 isPrettyNumber。
 */
private fun parsePrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["isPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}

/**
 * 从消息体 ex 字段解析群聊 groupPrettyNumber。
 */
private fun parseGroupPrettyNumberFromEx(ex: String): Boolean {
    if (ex.isBlank()) return false
    return try {
        Json.parseToJsonElement(ex).jsonObject["groupPrettyNumber"]?.jsonPrimitive?.booleanOrNull ?: false
    } catch (_: Exception) { false }
}
