/*
 * Backs a group-management screen with one ChatGroup state flow. It is seeded from the local
 * database, replaced by the server response, and then changed through edit methods. Each edit
 * updates the flow at once and calls GroupApi in screenModelScope. On success it folds the change
 * into the separately held confirmed copy, writes that copy to the database and notifies
 * GroupSyncNotifier. On failure it restores only its own field and shows a toast. Scroll state, a
 * one-shot finish flag and an avatar-upload flag live in their own flows beside the group state.
 */
package com.example.paopao.features.group.management

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.group.GroupSyncNotifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 群管理 · ScreenModel。
 *
 * - 单一数据源 [_chatGroup]，所有 UI 都从它派生；
 * - 本地优先：先用 DB 值渲染，网络拉取到响应后覆盖；
 * - 修改流程：`乐观更新 UI → 异步请求 → 成功则写 DB、失败则回滚 + Toast`；
 * - 订阅 [AppEventBus] 的事件以同步外部变更。
 */
class GroupManagementScreenModel(rawGroupId: String) : ScreenModel {

    companion object {
        private const val TAG = "GroupManagement"

        /**
         * removePrefix strips one leading "sg_" and leaves any other id unchanged, e.g. "sg_123"
         * becomes "123" and "123" stays "123".
         */
        private fun normalize(raw: String): String = raw.removePrefix("sg_")
    }

    /**
     * Used for every GroupApi call, database lookup and the initial ChatGroup. If rawGroupId is
     * empty or exactly "sg_", this is empty, and loadFromCache, refreshInfo, changeAvatar and
     * dismissGroup return without doing anything.
     */
    internal val groupId: String = normalize(rawGroupId)

    /** 原始（未去前缀）的 groupId，通知同步时使用 */
    private val imGroupId: String = rawGroupId

    /**
     * Holds a ChatGroup with only groupId given until the cache or the server supplies a full one;
     * confirmed starts from this same value.
     */
    private val _chatGroup = MutableStateFlow(ChatGroup(groupId = groupId))
    val chatGroup: StateFlow<ChatGroup> = _chatGroup.asStateFlow()

    /** Last state taken from the cache, the server or a successful edit; only this is written to the DB. */
    private var confirmed: ChatGroup = _chatGroup.value

    /**
     * Only the scroll callback writes this.
     */
    private val _headerScrolled = MutableStateFlow(false)
    val headerScrolled: StateFlow<Boolean> = _headerScrolled.asStateFlow()

    /**
     * One-shot signal set by a successful dismissGroup; the UI must call onFinishHandled to clear
     * it, or it stays true.
     */
    private val _finish = MutableStateFlow(false)
    val finish: StateFlow<Boolean> = _finish.asStateFlow()

    /** 头像上传中：为 true 时忽略重复的上传请求 */
    internal val _avatarUploading = MutableStateFlow(false)
    /**
     * _avatarUploading is internal rather than private, so code elsewhere in this module, such as
     * the ChangeAvatarTask this class hands itself to, can reach it.
     */
    val avatarUploading: StateFlow<Boolean> = _avatarUploading.asStateFlow()

    /**
     * loadFromCache runs synchronously here before either coroutine is launched, and refreshInfo
     * overwrites its result whenever getInfo succeeds.
     */
    init {
        // ① 本地优先：先用 DB 里的 ChatGroup 渲染第一帧
        loadFromCache()
        // ② 后台拉取详情
        refreshInfo()
        // ③ 订阅同步事件
        observeSyncEvents()
    }

    /** UI 通知当前滚动状态，供顶部栏样式切换。 */
    fun updateHeaderScrolled(scrolled: Boolean) {
        // StateFlow already drops equal values; the check only skips the redundant write.
        if (_headerScrolled.value != scrolled) _headerScrolled.value = scrolled
    }

    /** finish 事件处理完毕后复位。 */
    fun onFinishHandled() { _finish.value = false }

    // ---------------------------------------------------------------- 数据加载 / 同步

    internal fun loadFromCache() {
        val owner = AccountManager.getCurrentServerUserId()
        // Rows are looked up per owner, so both a logged-in user id and a group id are required;
        // otherwise the placeholder state remains.
        if (owner.isEmpty() || groupId.isEmpty()) return
        // A database exception is caught and only logged in debug builds; a null row leaves both
        // _chatGroup and confirmed untouched.
        runCatching {
            ChatDatabaseManager.getInstance().getGroupById(groupId, owner)
        }.onSuccess { local -> if (local != null) { _chatGroup.value = local; confirmed = local } }
            .onFailure { e ->
                if (AppConfig.App.debug) println("🟡 [$TAG] loadFromCache 失败: ${e.message}")
            }
    }

    fun refreshInfo() {
        if (groupId.isEmpty()) return
        // Result from getInfo replaces both the shown and the confirmed state, which also drops
        // any optimistic edit still pending at that moment. A failure keeps whatever state was
        // there.
        screenModelScope.launch {
            runCatching { GroupApi.getInfo(groupId, true) }
                .onSuccess { _chatGroup.value = it; confirmed = it }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] getInfo 失败: ${e.message}")
                }
            // 若 memberType 仍为空，从成员列表回填一次。
            if (_chatGroup.value.memberType.isEmpty()) {
                // This runs whether or not getInfo succeeded, as long as memberType is still
                // empty. The backfilled role is not persisted here, only with a later successful
                // edit.
                runCatching { GroupApi.getMemberList(groupId) }
                    .onSuccess { list ->
                        val owner = AccountManager.getCurrentServerUserId()
                        // Matches the current user by userId. If there is no entry or its
                        // memberType is empty, nothing changes, and a getMemberList failure is
                        // ignored silently.
                        val self = list.firstOrNull { it.userId == owner }
                        if (self != null && self.memberType.isNotEmpty()) {
                            // Both copies get the role, so a later field-only rollback keeps it
                            // and the next persist writes it.
                            _chatGroup.value = _chatGroup.value.copy(memberType = self.memberType)
                            confirmed = confirmed.copy(memberType = self.memberType)
                            if (AppConfig.App.debug) println("🟢 [$TAG] 从成员列表回填 memberType=${self.memberType} userId=$owner")
                        }
                    }
            }
        }
    }

    private fun observeSyncEvents() {
        screenModelScope.launch {
            // Each AppEventBus event goes to a GroupSyncEventCollector built over this instance;
            // collection lasts until screenModelScope is cancelled.
            AppEventBus.events.collect(GroupSyncEventCollector(this@GroupManagementScreenModel))
        }
    }

    // ---------------------------------------------------------------- 基础信息修改

    fun editGroupName(newName: String) {
        // Trims first, so blank input is ignored, and e.g. "  Team  " while the name is already
        // "Team" sends no request.
        val trimmed = newName.trim()
        if (trimmed.isEmpty()) return
        if (trimmed == _chatGroup.value.groupName) return
        // The snapshot is taken before the optimistic update; on failure rollback restores only
        // this field.
        val old = _chatGroup.value
        // 乐观更新 UI
        _chatGroup.value = old.copy(groupName = trimmed)
        screenModelScope.launch {
            // If it throws, the failure branch resets only groupName from confirmed, keeping other
            // optimistic fields.
            runCatching { GroupApi.editGroupName(groupId, trimmed) }
                .onSuccess {
                    // Persists the last confirmed state with this change applied, so edits that
                    // are still pending are not written.
                    confirmed = confirmed.copy(groupName = trimmed)
                    // confirmed holds only server-accepted values, so other edits still in flight
                    // are not written to the database.
                    persist(confirmed)
                    // Sync notice carries both the normalized id and the raw id with its "sg_"
                    // prefix.
                    GroupSyncNotifier.notifyBasicInfoChanged(groupId, imGroupId, groupName = trimmed)
                    AppToast.show("修改成功")
                }
                .onFailure { rollback(_chatGroup.value.copy(groupName = confirmed.groupName), it, "群名称") }
        }
    }

    fun editPortrait(newPortrait: String) {
        // Empty or unchanged portrait URLs are ignored.
        if (newPortrait.isEmpty()) return
        if (newPortrait == _chatGroup.value.portrait) return
        val old = _chatGroup.value
        _chatGroup.value = old.copy(portrait = newPortrait)
        screenModelScope.launch {
            // Rollback example: a rename to "B" still pending while this call fails yields state
            // with groupName "B" and portrait reset to confirmed.portrait.
            runCatching { GroupApi.editPortrait(groupId, newPortrait) }
                .onSuccess {
                    confirmed = confirmed.copy(portrait = newPortrait)
                    persist(confirmed)
                    GroupSyncNotifier.notifyBasicInfoChanged(groupId, imGroupId, faceURL = newPortrait)
                    AppToast.show("修改成功")
                }
                .onFailure { rollback(_chatGroup.value.copy(portrait = confirmed.portrait), it, "群头像") }
        }
    }

    /**
     * 头像上传：上传图片拿到 URL 后交给 [editPortrait] 写入群资料。
     *
     * 上传期间 [avatarUploading] 为 true，重复调用会被忽略；结束后复位。
     */
    fun changeAvatar(photoId: String, fileName: String = "group_avatar.jpg") {
        if (groupId.isEmpty()) return
        // A second call while an upload is in progress returns here; the flag is set before
        // launching so a quick repeat call is also blocked.
        if (_avatarUploading.value) return
        _avatarUploading.value = true
        screenModelScope.launch {
            // The task receives this model, the file name (default "group_avatar.jpg") and
            // photoId.
            ChangeAvatarTask(this@GroupManagementScreenModel, fileName, photoId).run()
        }
    }

    fun editNotice(newNotice: String) {
        val trimmed = newNotice.trim()
        // Unlike the name edit there is no empty check, so whitespace-only input trims to "" and
        // clears a non-empty notice.
        if (trimmed == _chatGroup.value.notice) return
        val old = _chatGroup.value
        _chatGroup.value = old.copy(notice = trimmed)
        screenModelScope.launch {
            runCatching { GroupApi.editNotice(groupId, trimmed) }
                .onSuccess {
                    // Success updates the notice in confirmed, writes it and notifies with
                    // notification = trimmed.
                    confirmed = confirmed.copy(notice = trimmed)
                    persist(confirmed)
                    GroupSyncNotifier.notifyBasicInfoChanged(groupId, imGroupId, notification = trimmed)
                    AppToast.show("修改成功")
                }
                .onFailure { rollback(_chatGroup.value.copy(notice = confirmed.notice), it, "群公告") }
        }
    }

    // ---------------------------------------------------------------- 业务开关修改

    /** 当前登录用户在本群的角色（memberType） */
    private val currentRole: String get() = _chatGroup.value.memberType

    /**
     * 统一的开关修改：按 [on] 取 [trueStr] / [falseStr]，与当前值相同则忽略；
     * 乐观更新后发起请求，成功则写库并通知，失败则回滚。
     */
    private fun toggleBusiness(
        key: String,
        on: Boolean,
        current: String,
        applyLocal: (ChatGroup, String) -> ChatGroup,
        call: suspend (String) -> Unit,
        trueStr: String = "Y",
        falseStr: String = "N",
    ) {
        // For example, on = true with the defaults gives "Y"; if current is already "Y" nothing
        // happens. Any other current value, including empty, counts as different and triggers a
        // request.
        val desired = if (on) trueStr else falseStr
        if (desired == current) return
        val old = _chatGroup.value
        // applyLocal writes only the one field it targets, so other fields of the state are kept.
        _chatGroup.value = applyLocal(old, desired)
        // On failure the field goes back to current, the value captured when this toggle was
        // called, not to confirmed.
        screenModelScope.launch {
            runCatching { call(desired) }
                .onSuccess {
                    // Same field update applied to confirmed, so the persisted copy gets only
                    // accepted changes.
                    confirmed = applyLocal(confirmed, desired)
                    persist(confirmed)
                    // FieldChange carries the key and the UI boolean on, not the stored string;
                    // currentRole is read when the call succeeds.
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange(key, on)),
                    )
                }
                .onFailure { rollback(applyLocal(_chatGroup.value, current), it, key) }
        }
    }

    // 以下开关均复用 toggleBusiness
    fun editNoticeTop(on: Boolean) = toggleBusiness(
        key        = "noticeTop",
        on         = on, current = _chatGroup.value.noticeTop,
        applyLocal = { g, v -> g.copy(noticeTop = v) },
        call       = { v -> GroupApi.editNoticeTop(groupId, v) },
    )

    /**
     * Default mapping: on stores "Y", off stores "N".
     */
    fun editConfigAudit(on: Boolean) = toggleBusiness(
        key        = "configAudit",
        on         = on, current = _chatGroup.value.configAudit,
        applyLocal = { g, v -> g.copy(configAudit = v) },
        call       = { v -> GroupApi.editConfigAudit(groupId, v) },
    )

    /**
     * "全员禁言" Switch：
     * - UI on=true → `configSpeak="N"`（禁止发言）
     * - UI on=false → `configSpeak="Y"`
     */
    fun editConfigSpeakForbidden(on: Boolean) = toggleBusiness(
        key        = "configSpeak",
        on         = on, current = _chatGroup.value.configSpeak,
        applyLocal = { g, v -> g.copy(configSpeak = v) },
        call       = { v -> GroupApi.editConfigSpeak(groupId, v) },
        trueStr    = "N", falseStr = "Y",
    )

    /**
     * Same Y/N mapping as the toggles above.
     */
    fun editConfigNickname(on: Boolean) = toggleBusiness(
        key        = "configNickname",
        on         = on, current = _chatGroup.value.configNickname,
        applyLocal = { g, v -> g.copy(configNickname = v) },
        call       = { v -> GroupApi.editConfigNickname(groupId, v) },
    )

    fun editConfigInvite(on: Boolean) = toggleBusiness(
        key        = "configInvite",
        on         = on, current = _chatGroup.value.configInvite,
        applyLocal = { g, v -> g.copy(configInvite = v) },
        call       = { v -> GroupApi.editConfigInvite(groupId, v) },
    )

    /** 群成员保护：开启时 canViewBusinessCard 写 "N"，关闭时写 "Y" */
    fun editMemberProtect(on: Boolean) {
        // 反转入库：on ⇒ "N"
        val data = if (on) "N" else "Y"
        // Maps inversely (on gives "N") without toggleBusiness; unchanged values return early.
        val old = _chatGroup.value
        if (data == old.canViewBusinessCard) return
        _chatGroup.value = old.copy(canViewBusinessCard = data)
        screenModelScope.launch {
            runCatching { GroupApi.setCanViewBusinessCard(groupId, data) }
                .onSuccess {
                    confirmed = confirmed.copy(canViewBusinessCard = data)
                    persist(confirmed)
                    // Notification reports on (true while "N" is stored), matching the inversion
                    // used for configSpeak.
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange("canViewBusinessCard", on)),
                    )
                }
                .onFailure { rollback(_chatGroup.value.copy(canViewBusinessCard = confirmed.canViewBusinessCard), it, "群成员保护") }
        }
    }

    /**
     * The three privacy toggles use the default Y/N mapping and their own keys.
     */
    fun editPrivacyScan(on: Boolean) = toggleBusiness(
        key        = "privacyScan",
        on         = on, current = _chatGroup.value.privacyScan,
        applyLocal = { g, v -> g.copy(privacyScan = v) },
        call       = { v -> GroupApi.editPrivacyScan(groupId, v) },
    )

    fun editPrivacyNo(on: Boolean) = toggleBusiness(
        key        = "privacyNo",
        on         = on, current = _chatGroup.value.privacyNo,
        applyLocal = { g, v -> g.copy(privacyNo = v) },
        call       = { v -> GroupApi.editPrivacyNo(groupId, v) },
    )

    fun editPrivacyName(on: Boolean) = toggleBusiness(
        key        = "privacyName",
        on         = on, current = _chatGroup.value.privacyName,
        applyLocal = { g, v -> g.copy(privacyName = v) },
        call       = { v -> GroupApi.editPrivacyName(groupId, v) },
    )

    /**
     * The packet, receive and amount toggles all reuse toggleBusiness with the default mapping.
     */
    fun editConfigPacket(on: Boolean) = toggleBusiness(
        key        = "configPacket",
        on         = on, current = _chatGroup.value.configPacket,
        applyLocal = { g, v -> g.copy(configPacket = v) },
        call       = { v -> GroupApi.editConfigPacket(groupId, v) },
    )

    fun editConfigReceive(on: Boolean) = toggleBusiness(
        key        = "configReceive",
        on         = on, current = _chatGroup.value.configReceive,
        applyLocal = { g, v -> g.copy(configReceive = v) },
        call       = { v -> GroupApi.editConfigReceive(groupId, v) },
    )

    fun editConfigAmount(on: Boolean) = toggleBusiness(
        key        = "configAmount",
        on         = on, current = _chatGroup.value.configAmount,
        applyLocal = { g, v -> g.copy(configAmount = v) },
        call       = { v -> GroupApi.editConfigAmount(groupId, v) },
    )

    /**
     * 关闭红包延时到账：仅在当前为 "Y" 时生效，乐观置 `configPacketDelay=N` 后调用接口，失败回滚。
     */
    fun disableConfigPacketDelay() {
        val old = _chatGroup.value
        // Acts only when the flag is exactly "Y"; "N" or empty returns. The minutes value is kept
        // and no success toast is shown.
        if (old.configPacketDelay != "Y") return
        _chatGroup.value = old.copy(configPacketDelay = "N")
        screenModelScope.launch {
            runCatching { GroupApi.editConfigPacketDelay(groupId, "N") }
                .onSuccess {
                    // Failure restores the flag from confirmed, keeping any other field changed in
                    // the meantime.
                    confirmed = confirmed.copy(configPacketDelay = "N")
                    persist(confirmed)
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange("configPacketDelay", false)),
                    )
                }
                .onFailure { rollback(_chatGroup.value.copy(configPacketDelay = confirmed.configPacketDelay), it, "红包延时到账") }
        }
    }

    /** 开启红包延时到账并设置分钟数；已开启或分钟数为空时忽略。 */
    fun enableConfigPacketDelay(minutes: String) {
        val old = _chatGroup.value
        val trimmed = minutes.trim()
        // Already enabled or blank minutes returns before any change; e.g. " 5 " becomes "5".
        if (old.configPacketDelay == "Y") return
        if (trimmed.isEmpty()) return
        // Flag and minutes are set together so the switch and the minutes shown agree while the
        // request runs.
        _chatGroup.value = old.copy(configPacketDelay = "Y", configPacketDelayMinutes = trimmed)
        screenModelScope.launch {
            runCatching { GroupApi.editConfigPacketDelay(groupId, "Y", trimmed) }
                .onSuccess {
                    // Both fields go into confirmed together because the request set both.
                    confirmed = confirmed.copy(configPacketDelay = "Y", configPacketDelayMinutes = trimmed)
                    persist(confirmed)
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange("configPacketDelay", true)),
                    )
                    AppToast.show("设置成功")
                }
                .onFailure {
                    // Rollback restores both fields from confirmed, since both were changed
                    // optimistically.
                    rollback(
                        _chatGroup.value.copy(
                            configPacketDelay = confirmed.configPacketDelay,
                            configPacketDelayMinutes = confirmed.configPacketDelayMinutes,
                        ),
                        it, "红包延时到账",
                    )
                }
        }
    }

    fun editConfigPacketDelayMinutes(minutes: String) {
        val trimmed = minutes.trim()
        // Blank or unchanged minutes are ignored; the flag itself is not touched.
        if (trimmed.isEmpty()) return
        if (trimmed == _chatGroup.value.configPacketDelayMinutes) return
        val old = _chatGroup.value
        _chatGroup.value = old.copy(configPacketDelayMinutes = trimmed)
        screenModelScope.launch {
            // 编辑分钟时同时传当前 `configPacketDelay`（为空时按 "Y"）。
            runCatching {
                // Flag is read inside the coroutine when the request is sent. Empty becomes "Y",
                // so with flag "" and minutes "10" the call sends ("Y", "10"), while "N" is sent
                // as "N".
                val openFlag = _chatGroup.value.configPacketDelay.ifEmpty { "Y" }
                GroupApi.editConfigPacketDelay(groupId, openFlag, trimmed)
            }
                .onSuccess {
                    // Only minutes go into confirmed; the flag sent is not recorded.
                    confirmed = confirmed.copy(configPacketDelayMinutes = trimmed)
                    persist(confirmed)
                    // A null value in FieldChange marks a value edit with no on/off state.
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange("configPacketDelayMinutes", null)),
                    )
                    AppToast.show("修改成功")
                }
                .onFailure { rollback(_chatGroup.value.copy(configPacketDelayMinutes = confirmed.configPacketDelayMinutes), it, "延时到账分钟") }
        }
    }

    fun editConfigMedia(on: Boolean) = toggleBusiness(
        key        = "configMedia",
        on         = on, current = _chatGroup.value.configMedia,
        applyLocal = { g, v -> g.copy(configMedia = v) },
        call       = { v -> GroupApi.editConfigMedia(groupId, v) },
    )

    fun editConfigTitle(on: Boolean) = toggleBusiness(
        key        = "configTitle",
        on         = on, current = _chatGroup.value.configTitle,
        applyLocal = { g, v -> g.copy(configTitle = v) },
        call       = { v -> GroupApi.editConfigTitle(groupId, v) },
    )

    /**
     * Written out without toggleBusiness but with the same Y/N mapping; rollback restores
     * configReward from confirmed instead of the value at call time.
     */
    fun editConfigReward(on: Boolean) {
        val data = if (on) "Y" else "N"
        val old = _chatGroup.value
        if (data == old.configReward) return
        _chatGroup.value = old.copy(configReward = data)
        screenModelScope.launch {
            runCatching { GroupApi.editConfigReward(groupId, data) }
                .onSuccess {
                    confirmed = confirmed.copy(configReward = data)
                    persist(confirmed)
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange("configReward", on)),
                    )
                }
                .onFailure { rollback(_chatGroup.value.copy(configReward = confirmed.configReward), it, "打赏开关") }
        }
    }

    fun editRewardAmount(amount: String) {
        val trimmed = amount.trim()
        // Blank or unchanged amounts are ignored.
        if (trimmed.isEmpty()) return
        if (trimmed == _chatGroup.value.configRewardAmount) return
        val old = _chatGroup.value
        _chatGroup.value = old.copy(configRewardAmount = trimmed)
        screenModelScope.launch {
            // 编辑打赏金额时同时传当前开关（为空时按 "Y"）。
            runCatching {
                // Empty reward flag is sent as "Y", e.g. flag "" and amount "20" sends ("Y",
                // "20"); the stored flag is not changed.
                val openFlag = _chatGroup.value.configReward.ifEmpty { "Y" }
                GroupApi.editConfigReward(groupId, openFlag, trimmed)
            }
                .onSuccess {
                    // Only the amount is stored in confirmed, as with the packet-delay minutes.
                    confirmed = confirmed.copy(configRewardAmount = trimmed)
                    persist(confirmed)
                    GroupSyncNotifier.notifyBusinessConfigChanged(
                        groupId, imGroupId, currentRole,
                        listOf(GroupSyncNotifier.FieldChange("configRewardAmount", null)),
                    )
                    AppToast.show("修改成功")
                }
                .onFailure { rollback(_chatGroup.value.copy(configRewardAmount = confirmed.configRewardAmount), it, "打赏金额") }
        }
    }

    // ---------------------------------------------------------------- 解散群聊
    /**
     * 解散群聊：仅群主可操作，否则直接 Toast 提示；
     * 成功时 [finish] 置为 true，由 UI 关闭页面；失败时 Toast。
     */
    fun dismissGroup() {
        if (groupId.isEmpty()) return
        // Only memberType "master" may proceed; an empty role, e.g. when the backfill found
        // nothing, is refused with a toast and no request.
        if (_chatGroup.value.memberType != "master") {
            AppToast.show("仅群主可解散")
            return
        }
        screenModelScope.launch {
            // No optimistic change and nothing persisted; success only shows a toast and raises
            // finish for the UI.
            runCatching { GroupApi.logout(groupId) }
                .onSuccess {
                    AppToast.show("群聊已解散")
                    _finish.value = true
                }
                .onFailure { e ->
                    if (AppConfig.App.debug) println("🟡 [$TAG] dismissGroup 失败: ${e.message}")
                    // Failure leaves finish false, so the page stays open.
                    AppToast.show("操作失败")
                }
        }
    }

    // ---------------------------------------------------------------- 内部工具

    /** 修改成功后写入本地缓存；current 为空时补上当前用户 */
    private fun persist(group: ChatGroup) {
        runCatching {
            val owner = AccountManager.getCurrentServerUserId()
            // Fills current with the logged-in user id only when it is empty, so rows written here
            // carry an owner that loadFromCache can match.
            val toWrite = if (group.current.isEmpty()) group.copy(current = owner) else group
            // Exceptions from lookup or insert are caught and only logged in debug builds, so the
            // UI keeps the confirmed state even if the write fails.
            ChatDatabaseManager.getInstance().insertGroup(toWrite)
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [$TAG] persist 失败: ${e.message}")
        }
    }

    /** 乐观更新失败：回滚到旧状态并 Toast */
    private fun rollback(old: ChatGroup, err: Throwable, label: String) {
        // Sets the state built by the caller, in which only the failed field is restored, so
        // other changes stay as they are.
        _chatGroup.value = old
        // label only reaches this debug log.
        if (AppConfig.App.debug) println("🟡 [$TAG] $label 修改失败: ${err.message}")
        // User sees the same generic toast whichever edit failed.
        AppToast.show("操作失败")
    }

}
