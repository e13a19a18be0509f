/*
 * Backs a group chat settings screen by holding group info, a capped member list and UI flags as
 * StateFlows for the UI to observe. On creation it shows the cached database row first, then
 * refreshes info and members from GroupApi in coroutines, and keeps listening on AppEventBus to
 * reload when events for the same group arrive. User actions flip state optimistically where it
 * applies, call GroupApi and/or the OpenIM managers, and some of them restore the previous value
 * on failure. Group IDs are compared after stripping the "sg_" prefix, while OpenIM calls get the
 * unmodified raw ID.
 */
package com.example.paopao.features.group

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.api.model.GroupMemberItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMLoginCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * rawGroupId may carry the "sg_" prefix and is what the OpenIM calls receive; conversationID may
 * be empty, in which case it is derived on demand by resolveConversationID.
 */
class GroupChatSettingsScreenModel(
    private val rawGroupId: String,
    private val conversationID: String
) : ScreenModel {

    companion object {
        private const val TAG = "GroupChatSettings"
        /**
         * Caps the exposed member list; with 35 members returned by the API, only the first 20 are
         * kept.
         */
        const val MAX_DISPLAY_MEMBERS = 20

        /**
         * Strips one leading "sg_" and leaves other strings unchanged, e.g. "sg_123" becomes "123"
         * and "123" stays "123".
         */
        private fun normalize(raw: String): String = raw.removePrefix("sg_")
    }

    /**
     * Normalized ID used for GroupApi, the database and event matching; when it is empty most
     * operations return immediately.
     */
    private val groupId: String = normalize(rawGroupId)

    // ── 群信息 ────────────────────────────────────────────────────────────────
    private val _chatGroup = MutableStateFlow(ChatGroup(groupId = groupId))
    /**
     * Starts as a placeholder carrying only the group ID until the cache or the API replaces it.
     */
    val chatGroup: StateFlow<ChatGroup> = _chatGroup.asStateFlow()

    // ── 成员列表（API 直拉，最多 20 人）──────────────────────────────────────
    private val _members = MutableStateFlow<List<GroupMemberItem>>(emptyList())
    val members: StateFlow<List<GroupMemberItem>> = _members.asStateFlow()

    // ── 联动状态 ──────────────────────────────────────────────────────────────
    private val _headerScrolled = MutableStateFlow(false)
    val headerScrolled: StateFlow<Boolean> = _headerScrolled.asStateFlow()

    private val _finish = MutableStateFlow(false)
    /**
     * Set to true only after a successful logout; the UI is expected to react and then call
     * onFinishHandled to clear it.
     */
    val finish: StateFlow<Boolean> = _finish.asStateFlow()

    /** 群组是否存在（getInfo 返回 404 时设为 false，禁用 UI 点击） */
    private val _isGroupValid = MutableStateFlow(true)
    /**
     * Reset to true on every successful getInfo, so a later success re-enables the UI after a 404.
     */
    val isGroupValid: StateFlow<Boolean> = _isGroupValid.asStateFlow()

    // 防重入标志
    private var _refreshingInfo = false
    /**
     * Set before launching and cleared after the request ends, so a call made while a fetch is in
     * flight is dropped rather than queued.
     */
    private var _refreshingMembers = false

    /**
     * Cache is loaded synchronously first so the UI has data before either network request
     * finishes.
     */
    init {
        loadFromCache()
        refreshInfo()
        refreshMembers()
        observeSyncEvents()
    }

    // ── 本地缓存 ──────────────────────────────────────────────────────────────

    private fun loadFromCache() {
        val userId = AccountManager.getCurrentServerUserId()
        // Database rows are keyed by both group and user, so without either there is nothing to
        // look up.
        if (userId.isEmpty() || groupId.isEmpty()) return
        runCatching {
            // A null row leaves the current state untouched, and a thrown error is only logged in
            // debug builds.
            ChatDatabaseManager.getInstance().getGroupById(groupId, userId)?.let {
                _chatGroup.value = it
            }
        }.onFailure {
            if (AppConfig.App.debug) println("🟡 [$TAG] loadFromCache 失败: ${it.message}")
        }
    }

    // ── API 刷新 ──────────────────────────────────────────────────────────────

    private fun refreshInfo() {
        if (groupId.isEmpty()) return
        if (_refreshingInfo) {
            if (AppConfig.App.debug) println("🟢 [$TAG] refreshInfo 跳过：已有进行中的请求")
            return
        }
        _refreshingInfo = true
        screenModelScope.launch {
            runCatching { GroupApi.getInfo(groupId, true) }
                .onSuccess { api ->
                    val local = _chatGroup.value
                    // A non-empty local pin flag wins over the server value, e.g. local "Y" and
                    // API "N" keeps "Y"; only an empty local value takes the API's.
                    val memberTop = if (local.memberTop.isEmpty()) api.memberTop else local.memberTop
                    _chatGroup.value = api.copy(memberTop = memberTop)
                    _isGroupValid.value = true
                }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "getInfo 失败: ${e.message}")
                    // 404 = 群组不存在：禁用 UI 点击
                    if (e is ApiException && e.code == 404) {
                        // Only a 404 disables the UI; network errors and other codes leave the
                        // validity flag as it was.
                        _isGroupValid.value = false
                        if (AppConfig.App.debug) println("🟡 [$TAG] " + "群组不存在，禁用 UI 点击 groupId=$groupId")
                    }
                }
            // Runs after either outcome because runCatching swallows the exception, so the guard
            // is always released.
            _refreshingInfo = false
        }
    }

    private fun refreshMembers() {
        if (groupId.isEmpty()) return
        if (_refreshingMembers) {
            if (AppConfig.App.debug) println("🟢 [$TAG] refreshMembers 跳过：已有进行中的请求")
            return
        }
        _refreshingMembers = true
        screenModelScope.launch {
            // The cap applies only to what is displayed; the backfill below still searches the
            // full list.
            runCatching { GroupApi.getMemberList(groupId) }
                .onSuccess { list ->
                    _members.value = list.take(MAX_DISPLAY_MEMBERS)
                    // 若本地 memberType 仍为空，从成员列表回填
                    if (_chatGroup.value.memberType.isEmpty()) {
                        val selfID = AccountManager.getCurrentServerUserId()
                        val selfModel = list.firstOrNull { it.userId == selfID }
                        if (selfModel != null && selfModel.memberType.isNotEmpty()) {
                            _chatGroup.value = _chatGroup.value.copy(memberType = selfModel.memberType)
                            if (AppConfig.App.debug) println("🟢 [$TAG] " + "从成员列表回填 memberType=${selfModel.memberType} userId=$selfID")
                        }
                    }
                }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "getMemberList 失败: ${e.message}")
                }
            _refreshingMembers = false
        }
    }

    // ── EventBus 订阅 ──────────────────────────────────────────────────────────

    private fun observeSyncEvents() {
        // Collection runs until screenModelScope is cancelled, so this subscription lives as long
        // as the screen model.
        screenModelScope.launch {
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.GroupSettingsSynced -> {
                        // Event IDs are normalized the same way as groupId, so prefixed and
                        // unprefixed IDs for the same group both match.
                        if (event.groupId.removePrefix("sg_") == groupId) {
                            if (AppConfig.App.debug) println("🟢 [$TAG] " + "收到 GroupSettingsSynced groupId=${event.groupId} → loadFromCache + refreshMembers")
                            // This event is also posted by logout and setMemberRemark below, so
                            // those actions lead to this reload as well; the member refresh is
                            // skipped if one is already in flight.
                            loadFromCache()
                            refreshMembers()
                        }
                    }
                    is AppEvent.GroupInfoChanged -> {
                        if (event.info.groupID.removePrefix("sg_") == groupId) {
                            if (AppConfig.App.debug) println("🟢 [$TAG] " + "收到 GroupInfoChanged groupId=${event.info.groupID} → loadFromCache")
                            // Only the cache is reloaded here; no API request is made for this
                            // event.
                            loadFromCache()
                        }
                    }
                    is AppEvent.GroupMemberAdded -> {
                        if (event.info.groupID.removePrefix("sg_") == groupId) {
                            // Additions and deletions both re-fetch the member list rather than
                            // editing it locally.
                            refreshMembers()
                        }
                    }
                    is AppEvent.GroupMemberDeleted -> {
                        if (event.info.groupID.removePrefix("sg_") == groupId) {
                            refreshMembers()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // ── 设置操作 ──────────────────────────────────────────────────────────────

    /**
     * 置顶开关。
     * - 本地先行：立即更新 UI 并持久化到本地数据库
     * - 业务接口：GroupApi.setTop
     * - 本地会话：updatePinStatus 更新会话置顶状态
     */
    fun setTop(on: Boolean) {
        // Flags are encoded as "Y"/"N" strings, as elsewhere in ChatGroup.
        val yn = if (on) "Y" else "N"
        _chatGroup.value = _chatGroup.value.copy(memberTop = yn)
        // 本地数据库先行持久化
        screenModelScope.launch {
            try {
                val db = ChatDatabaseManager.getInstance()
                val userId = AccountManager.getCurrentServerUserId()
                db.getGroupById(groupId, userId)?.let { db.insertGroup(it.copy(memberTop = yn)) }
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [$TAG] " + "本地置顶持久化失败: ${e.message}")
            }
        }
        // Runs in its own coroutine, so no ordering is guaranteed between the database write above
        // and this request.
        screenModelScope.launch {
            runCatching { GroupApi.setTop(groupId, yn) }
                .onFailure { e ->
                    // Leaving the screen cancels the request; the server may still apply it, so
                    // nothing is rolled back then.
                    if (e is CancellationException) throw e
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "setTop 业务接口失败: ${e.message}")
                    // 回滚
                    val prev = if (on) "N" else "Y"
                    _chatGroup.value = _chatGroup.value.copy(memberTop = prev)
                    // Rollback failures are swallowed, so a failed restore can leave the database
                    // and the conversation pin out of step with the UI.
                    runCatching {
                        val db = ChatDatabaseManager.getInstance()
                        val userId = AccountManager.getCurrentServerUserId()
                        db.getGroupById(groupId, userId)?.let { db.insertGroup(it.copy(memberTop = prev)) }
                        val convId = resolveConversationID()
                        if (convId.isNotEmpty()) db.updatePinStatus(convId, !on)
                    }
                }
        }
        // 同步本地会话置顶状态
        val convId = resolveConversationID()
        if (convId.isNotEmpty()) {
            ChatDatabaseManager.getInstance().updatePinStatus(convId, on)
        }
    }

    /** 免打扰开关（业务接口 + OpenIM 双写） */
    fun setDisturb(on: Boolean) {
        val yn = if (on) "Y" else "N"
        // Optimistic UI change; only this in-memory field is rolled back on API failure, with no
        // database write in either direction.
        _chatGroup.value = _chatGroup.value.copy(memberDisturb = yn)
        screenModelScope.launch {
            runCatching { GroupApi.setDisturb(groupId, yn) }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "setDisturb 业务接口失败: ${e.message}")
                    // 回滚
                    _chatGroup.value = _chatGroup.value.copy(memberDisturb = if (on) "N" else "Y")
                }
        }
        // OpenIM：免打扰时 recvMsgOpt=2，否则 0
        val convId = resolveConversationID()
        if (convId.isNotEmpty()) {
            // Issued regardless of the GroupApi result; an OpenIM error only shows a toast and
            // does not revert the state.
            OpenIMConversationManager.setConversation(
                convId,
                if (on) 2 else 0,
                0, 30,
                false, true,
                "",
                object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {}
                    override fun onError(code: Int, error: String) {
                        if (AppConfig.App.debug) println("🟡 [$TAG] " + "setConversation disturb 失败: $code $error")
                        AppToast.show("操作失败")
                    }
                }
            )
        } else {
            // Without a conversation ID, only the OpenIM side is skipped; the state change and
            // GroupApi call above have already happened.
            AppToast.show("会话未就绪")
        }
    }

    /** 清空聊天记录（OpenIM 会话） */
    fun clearHistory() {
        val convId = resolveConversationID()
        if (convId.isEmpty()) {
            AppToast.show("会话未就绪")
            return
        }
        // No local state is touched; the outcome is reported only through toasts from the
        // callback.
        OpenIMConversationManager.clearConversationAndDeleteAllMsg(
            convId,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) { AppToast.show("已清空聊天记录") }
                override fun onError(code: Int, error: String) {
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "clearConversation 失败: $code $error")
                    AppToast.show("操作失败")
                }
            }
        )
    }

    /** 退出/解散群聊 */
    fun logout() {
        if (groupId.isEmpty()) return
        val chatGroup = _chatGroup.value
        // Captured before the request; if memberType has not been loaded or backfilled yet, an
        // owner sees the "left group" message instead.
        val isOwner = chatGroup.memberType == "master"
        screenModelScope.launch {
            runCatching { GroupApi.logout(groupId) }
                .onSuccess {
                    AppToast.show(if (isOwner) "群聊已解散" else "已退出群聊")
                    // The sync event is posted before finishing so other listeners can reload
                    // before the screen closes.
                    AppEventBus.post(AppEvent.GroupSettingsSynced(groupId))
                    _finish.value = true
                }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "logout 失败: ${e.message}")
                    AppToast.show("操作失败")
                }
        }
    }

    /**
     * 设置备注：
     * ① 本地乐观更新 UI
     * ② OpenIM setGroupMemberNickname，成功后写入本地数据库并广播 GroupSettingsSynced
     * ③ 并行业务接口 setRemark
     */
    fun setMemberRemark(remark: String) {
        val trimmed = remark.trim()
        val isClearing = trimmed.isEmpty()  // 空备注即清空
        if (groupId.isEmpty()) return
        // Compared after trimming, so " Bob " when the current remark is "Bob" does nothing; an
        // empty string clears the remark.
        if (trimmed == _chatGroup.value.memberRemark) return

        // ① 乐观更新
        val old = _chatGroup.value
        // The snapshot in old is restored wholesale on OpenIM error, which also discards any other
        // field updated in the meantime.
        _chatGroup.value = old.copy(memberRemark = trimmed)

        val userId = AccountManager.getCurrentServerUserId()
        if (userId.isEmpty()) return

        // ② OpenIMGroupManager：groupId 传未去前缀的原始 ID
        OpenIMGroupManager.setGroupMemberNickname(
            rawGroupId,
            userId,
            trimmed,
            object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    if (AppConfig.App.debug) println("🟢 [$TAG] " + "setGroupMemberNickname 成功 groupId=$rawGroupId userId=$userId nickname=$trimmed")
                    // 将当前群信息写入本地数据库（current 为空时补上当前用户 ID）
                    runCatching {
                        val value = _chatGroup.value
                        // The cached row is written from the current in-memory group, filling in
                        // the current user when that field is empty.
                        val group = if (value.current.isEmpty()) value.copy(current = userId) else value
                        ChatDatabaseManager.getInstance().insertGroup(group)
                    }
                    // 广播通知其他页面刷新
                    AppEventBus.post(AppEvent.GroupSettingsSynced(groupId))
                    // 刷新群成员列表
                    refreshMembers()
                    AppToast.show(if (isClearing) "昵称已清空" else "修改成功")
                }
                override fun onError(code: Int, error: String) {
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "setGroupMemberNickname 失败 groupId=$rawGroupId code=$code error=$error")
                    // Only the OpenIM failure rolls back; the GroupApi call below is not affected
                    // by this result.
                    _chatGroup.value = old                           // 回滚乐观更新
                    AppToast.show(if (isClearing) "清空失败" else "操作失败")
                }
            }
        )
        // ③ 异步业务接口（结果不处理）
        screenModelScope.launch {
            // Runs in parallel with the OpenIM call, and its outcome is ignored, so a failure here
            // leaves no trace in state or UI.
            runCatching { GroupApi.setRemark(groupId, trimmed) }
        }
    }

    /** 邀请好友入群 */
    fun invite(friendUserIds: List<String>) {
        if (groupId.isEmpty()) return
        // An empty selection returns without any request or toast.
        if (friendUserIds.isEmpty()) return
        screenModelScope.launch {
            runCatching { GroupApi.invite(groupId, friendUserIds) }
                .onSuccess {
                    // OpenIM：同步邀请到 SDK 群组
                    OpenIMGroupManager.inviteUserToGroup(
                        rawGroupId,
                        friendUserIds,
                        "",
                        object : OpenIMLoginCallback {
                            override fun onSuccess(data: String?) {
                                if (AppConfig.App.debug) println("🟢 [$TAG] " + "OpenIM inviteUserToGroup 成功 groupId=$rawGroupId users=$friendUserIds")
                            }
                            override fun onError(code: Int, error: String) {
                                if (AppConfig.App.debug) println("🟡 [$TAG] " + "OpenIM inviteUserToGroup 失败 code=$code error=$error")
                            }
                        }
                    )
                    // Shown right after the OpenIM call is issued, without waiting for its
                    // callback.
                    AppToast.show("邀请成功")
                    refreshMembers()
                }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "invite 失败: ${e.message}")
                    AppToast.show("操作失败")
                }
        }
    }

    /** 举报 */
    fun inform(informType: String, content: String, images: List<String> = emptyList()) {
        if (groupId.isEmpty()) return
        screenModelScope.launch {
            // The argument order here is type, group, images, content, which differs from this
            // method's own parameter order.
            runCatching { GroupApi.inform(informType, groupId, images, content) }
                .onSuccess { AppToast.show("举报成功") }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] " + "inform 失败: ${e.message}")
                    AppToast.show("操作失败")
                }
        }
    }

    /** 重置 finish 标志 */
    fun onFinishHandled() { _finish.value = false }

    fun updateHeaderScrolled(scrolled: Boolean) {
        // Writes only when the value actually changes.
        if (_headerScrolled.value != scrolled) _headerScrolled.value = scrolled
    }

    fun showTodo() { AppToast.show("功能开发中") }

    // ── 私有工具 ──────────────────────────────────────────────────────────────

    /** 会话 ID 优先用外部传入值，否则由群 ID 推算 */
    private fun resolveConversationID(): String =
        if (conversationID.isNotEmpty()) conversationID
        else runCatching {
            // Any exception yields an empty string, which the callers treat as the conversation
            // not being ready.
            OpenIMConversationManager.getConversationIDBySessionType(rawGroupId, 2)
        }.getOrDefault("")
}
