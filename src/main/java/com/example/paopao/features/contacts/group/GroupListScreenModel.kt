/*
 * Maps group data from the OpenIM SDK and from the business API into GroupItemUI rows and keeps
 * them sorted in a StateFlow for the contacts screen. The model starts listening to AppEventBus
 * first. It then loads the list once the IM SDK is booted and logged in, polling for that if
 * needed. Event handlers then add, remove or replace single groups. Connected and SyncFinish
 * events trigger full reloads. openGroupChat turns a group into a conversation ID through an
 * OpenIM callback bridged to a coroutine.
 */
package com.example.paopao.features.contacts.group

import com.example.paopao.api.model.ChatGroup
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.openim.OpenIMGroupInfo
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ── 数据转换 ──────────────────────────────────────────────────────────────────

fun OpenIMGroupInfo.toUI(): GroupItemUI {
    // A blank name falls back to the group ID, and the section is computed from that fallback, so
    // an unnamed group sorts by its ID.
    val name = groupName.ifBlank { groupID }
    return GroupItemUI(
        groupID = groupID,
        groupName = name,
        faceURL = faceURL,
        memberCount = memberCount,
        section = computeSection(name),
        openimGroupId = groupID,
        ownerIsVip = false,
    )
}

/**
 * memberSize arrives as text; anything that doesn't parse as an Int becomes 0. Unlike the OpenIM
 * mapping, ownerIsVip and isPrettyNumber come from the source here.
 */
fun ChatGroup.toUI(): GroupItemUI {
    val name = groupName.ifBlank { groupId }
    return GroupItemUI(
        groupID = groupId,
        groupName = name,
        faceURL = portrait,
        memberCount = memberSize.toIntOrNull() ?: 0,
        section = computeSection(name),
        openimGroupId = openimGroupId,
        ownerIsVip = ownerIsVip,
        isPrettyNumber = isPrettyNumber,
    )
}

/** # 组排末尾，其余按分组字母→名称 */
fun List<GroupItemUI>.sortedByName(): List<GroupItemUI> = sortedWith(
    compareBy(
        { if (it.section == "#") 1 else 0 },
        { it.section },
        { it.groupName },
    ),
)

class GroupListScreenModel : ScreenModel {

    // Every writer keeps this list in sortedByName order: loads and adds sort, and deletes only
    // filter, which keeps the order.
    private val _groups = MutableStateFlow<List<GroupItemUI>>(emptyList())
    val groups: StateFlow<List<GroupItemUI>> = _groups.asStateFlow()

    // Prevents overlapping fetches in loadGroups; forceReload also polls it to wait for a running
    // load.
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // The event collector is launched before any load, so later Connected or SyncFinish events can
    // still start one.
    init {
        observeEvents()
        // 检查 SDK 是否就绪再立即加载，否则延时兜底（登录状态 3 = 已登录）
        if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
            loadGroups()
        } else {
            if (AppConfig.App.debug) println("🟢 [GroupListModel] IM 尚未就绪(booted=${OpenIMService.isBooted()}, status=${OpenIMService.loginStatus()})，启动延时兜底")
            // fallback: 延时重试，确保不遗漏
            fallbackDelayedLoad()
        }
    }

    override fun onDispose() {
        super.onDispose()
    }

    /**
     * 延时兜底：防止监听时机错误导致遗漏。
     * 每 200ms 检查一次，最长等待 5 秒。
     */
    private fun fallbackDelayedLoad() {
        // The loop stops at whichever comes first: IM ready, groups already filled by an event, or
        // 5000 ms elapsed. That gives at most 25 checks, 200 ms apart.
        screenModelScope.launch {
            var waited = 0L
            val interval = 200L
            val maxWait = 5000L

            while (waited < maxWait && _groups.value.isEmpty()) {
                if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
                    // 直接调用 loadGroups()
                    loadGroups()
                    // One attempt is enough: if a load is already running, loadGroups returns at
                    // once and that load fills the list.
                    break
                }
                delay(interval)
                waited += interval
            }
        }
    }

    // ---- 加载群列表 ----

    fun loadGroups() {
        // A request made during a running load is dropped, not queued.
        if (_isLoading.value) return
        if (!OpenIMService.isBooted() || OpenIMService.loginStatus() != 3) {
            if (AppConfig.App.debug) println("🟢 [GroupListModel] IM 未就绪，跳过加载")
            return
        }
        // The flag is set before the coroutine launches, so a second call right after this one
        // already sees it.
        _isLoading.value = true
        if (AppConfig.App.debug) println("🟢 [GroupListModel] 开始加载已加入群组...")
        screenModelScope.launch {
            try {
                val joined = suspendGetJoinedGroupList()
                if (AppConfig.App.debug) println("🟢 [GroupListModel] getGroupList 业务API 返回 ${joined.size} 个群")
                // The whole list is replaced, so groups added by events meanwhile survive only if
                // the API returns them too.
                _groups.value = joined.sortedByName()
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [GroupListModel] 加载群组失败: ${e.message}")
            } finally {
                // The flag clears on success, failure and cancellation alike; otherwise every
                // later load would be skipped.
                _isLoading.value = false
            }
        }
    }

    // ---- 事件监听 ----

    private fun observeEvents() {
        screenModelScope.launch {
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.JoinedGroupAdded -> handleGroupAdded(event.info)
                    is AppEvent.JoinedGroupDeleted -> handleGroupDeleted(event.info)
                    is AppEvent.GroupInfoChanged -> handleGroupChanged(event.info)
                    is AppEvent.Connected -> {
                        if (AppConfig.App.debug) println("🟢 [GroupListModel] 收到 Connected，尝试加载")
                        // Connected loads only while the list is empty, whereas SyncFinish always
                        // reloads.
                        if (_groups.value.isEmpty()) loadGroups()
                    }
                    is AppEvent.SyncFinish -> {
                        if (AppConfig.App.debug) println("🟢 [GroupListModel] 收到 SyncFinish，重新加载")
                        forceReload()
                    }
                    else -> {}
                }
            }
        }
    }

    // Polls every 30 ms for up to about 2000 ms (at most 67 waits). If a load is still running
    // after that, loadGroups returns early and this reload is lost.
    private fun forceReload() {
        screenModelScope.launch {
            // 等待之前的 loadGroups() 完成后再重新加载（最多约 2 秒）
            var waited = 0L
            while (_isLoading.value && waited < 2000) {
                kotlinx.coroutines.delay(30)
                waited += 30
            }
            loadGroups()
        }
    }

    private fun handleGroupAdded(info: OpenIMGroupInfo) {
        if (AppConfig.App.debug) println("🟢 [GroupListModel] JoinedGroupAdded: ${info.groupID}")
        // update may rerun the lambda under contention, so it only computes. A repeated add for
        // the same ID leaves the list unchanged.
        _groups.update { current ->
            if (current.none { it.groupID == info.groupID }) {
                (current + info.toUI()).sortedByName()
            } else current
        }
    }

    private fun handleGroupDeleted(info: OpenIMGroupInfo) {
        if (AppConfig.App.debug) println("🟢 [GroupListModel] JoinedGroupDeleted: ${info.groupID}")
        _groups.update { current -> current.filterNot { it.groupID == info.groupID } }
    }

    private fun handleGroupChanged(info: OpenIMGroupInfo) {
        if (AppConfig.App.debug) println("🟢 [GroupListModel] GroupInfoChanged: ${info.groupID}")
        _groups.update { current ->
            val idx = current.indexOfFirst { it.groupID == info.groupID }
            if (idx >= 0) {
                current.toMutableList().apply { set(idx, info.toUI()) }.sortedByName()
            } else current
        }
    }

    /** 打开群聊 */
    fun openGroupChat(group: GroupItemUI, onReady: (String) -> Unit) {
        if (group.groupID.isBlank()) {
            if (AppConfig.App.debug) println("🟡 [GroupListModel] openGroupChat: groupID 为空，忽略")
            return
        }
        screenModelScope.launch {
            // onReady runs only with a non-empty ID; on failure the caller gets no callback at
            // all.
            val conversationID = suspendGetOneConversation(group.groupID)
            if (conversationID.isNotEmpty()) {
                if (AppConfig.App.debug) println("🟢 [GroupListModel] openGroupChat ok groupID=${group.groupID} conversationID=$conversationID")
                onReady(conversationID)
            } else {
                if (AppConfig.App.debug) println("🟡 [GroupListModel] openGroupChat 获取会话失败 groupID=${group.groupID}")
            }
        }
    }

    // Bridges the callback API to a suspend call: success resumes with the parsed conversation ID,
    // and both errors and unparseable data resume with an empty result.
    private suspend fun suspendGetOneConversation(groupID: String): String =
        suspendCoroutine { cont ->
            OpenIMConversationManager.getOneConversation(groupID, 2, object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    val conv = OpenIMConversationParser.parseConversation(data)
                    cont.resume(conv?.conversationID ?: "")
                }

                override fun onError(code: Int, error: String) {
                    if (AppConfig.App.debug) println("🟡 [GroupListModel] getOneConversation 失败: $code $error")
                    cont.resume("")
                }
            })
        }

    /**
     * Failures are logged and rethrown, so a failed fetch reaches the catch in loadGroups and
     * the current groups are kept.
     */
    private suspend fun suspendGetJoinedGroupList(): List<GroupItemUI> {
        return try {
            val groups = GroupApi.getGroupList()
            groups.map { it.toUI() }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [GroupListModel] getGroupList 业务API 失败: ${e.message}")
            throw e
        }
    }
}
