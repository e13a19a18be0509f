/*
 * Drives a group-member picker. It loads the member list from the backend and maps each entry to a
 * display row with an isActionable flag computed for the screen's single action. It then runs
 * kick, admin, owner-transfer, mute and nickname operations. Most writes go to the backend first
 * and are then mirrored into OpenIM, whose callbacks are either awaited through a suspending
 * wrapper or only logged. One shared _isOperating flag drops a new operation while another is
 * running, and each successful operation posts GroupSettingsSynced; each batch run posts it
 * whatever its failures.
 */
package com.example.paopao.features.group

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.GroupMemberItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMLoginCallback

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 群成员多选 ViewModel
 *
 * 支持操作类型：KICK / SET_ADMIN / TRANSFER_OWNER / EDIT_NICKNAME / MUTE
 *
 * 权限规则：
 *   - 群主行永远不可操作
 *   - KICK：操作者须为 master / manager / admin；只有 master 能踢 admin/manager
 *   - SET_ADMIN：仅 master 操作；目标为普通成员才可选
 *   - TRANSFER_OWNER：仅 master 操作，目标不能是自己
 */
class SelectGroupMembersScreenModel(
    rawGroupId: String,
    private val action: MemberAction,
    /** 当前操作者的成员角色（"master" / "manager" / "admin" 等） */
    private val currentMemberType: String
) : ScreenModel {

    /**
     * Backend calls use the id with a leading "sg_" removed, so "sg_1024" becomes "1024", while
     * OpenIM calls keep the raw id; each call must use the matching one.
     */
    private val bizGroupId = normalize(rawGroupId)
    private val imGroupId  = rawGroupId

    /**
     * Rows are mapped with toUI when the list loads, so roles and isActionable are fixed then; a
     * role change made elsewhere shows only after refreshMembers.
     */
    private val _members = MutableStateFlow<List<GroupMemberItemUI>>(emptyList())
    val members: StateFlow<List<GroupMemberItemUI>> = _members.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Single busy flag shared by all operation methods. Each method must clear it on every exit
     * path, including failures, or every later call returns immediately.
     */
    private val _isOperating = MutableStateFlow(false)
    val isOperating: StateFlow<Boolean> = _isOperating.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Loading starts as soon as the model is built, so the first collected value of members can be
     * the empty list while isLoading is true.
     */
    init {
        loadMembers()
    }

    fun updateQuery(q: String) { _searchQuery.value = q }
    fun refreshMembers() = loadMembers()

    private fun loadMembers() {
        // Prevents overlapping loads: a refresh requested while a load is running is dropped, not
        // queued.
        if (_isLoading.value) return
        _isLoading.value = true
        screenModelScope.launch {
            try {
                val list = GroupApi.getMemberList(bizGroupId)
                // On failure the previous list stays in place and only a warning log and a toast
                // are produced.
                _members.value = list.map { it.toUI() }
            } catch (e: Exception) {
                AppLogger.w(TAG, "加载成员失败: ${e.message}")
                AppToast.show("加载群成员失败")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Read on each call, so isActionable reflects whichever account is signed in at mapping time.
     */
    private fun currentUserId(): String = AccountManager.getCurrentServerUserId()

    // ── 批量禁言 ──────────────────────────────────────────────────────────

    fun batchMuteMembers(userIds: List<String>, seconds: Long, onSuccess: () -> Unit) {
        // An empty selection or a running operation returns without any callback, so onSuccess is
        // not invoked.
        if (_isOperating.value || userIds.isEmpty()) return
        val total = userIds.size
        _isOperating.value = true
        screenModelScope.launch {
            var failCount = 0
            // Members are muted one after another in a single coroutine. A failure is counted and
            // the loop moves on, so one bad id does not stop the rest.
            userIds.forEach { userId ->
                try {
                    GroupApi.muteMember(bizGroupId, userId, seconds)
                } catch (e: Exception) {
                    failCount++
                    AppLogger.w(TAG, "禁言成员失败 userId=$userId: ${e.message}")
                }
            }
            _isOperating.value = false
            // For example, 5 ids with 2 failures show "成功禁言 3 人，失败 2 人". Even if all 5 fail, the
            // event below is posted and onSuccess still runs.
            AppToast.show(if (failCount == 0) "已禁言 $total 人" else "成功禁言 ${total - failCount} 人，失败 $failCount 人")
            AppEventBus.post(AppEvent.GroupSettingsSynced(bizGroupId))
            onSuccess()
        }
    }

    // ── 批量设管理员 ──────────────────────────────────────────────────────

    fun batchSetAdmins(userIds: List<String>, onSuccess: () -> Unit) {
        if (_isOperating.value || userIds.isEmpty()) return
        val total = userIds.size
        _isOperating.value = true
        screenModelScope.launch {
            var failCount = 0
            userIds.forEach { userId ->
                try {
                    GroupApi.setAdmin(bizGroupId, userId)
                    // Runs only if the backend call succeeded. If this throws, the backend change
                    // stays and the member is still counted as failed.
                    suspendSetGroupMemberInfo(imGroupId, userId, ROLE_ADMIN)
                } catch (e: Exception) {
                    failCount++
                    AppLogger.w(TAG, "设管理员失败 userId=$userId: ${e.message}")
                }
            }
            _isOperating.value = false
            AppToast.show(if (failCount == 0) "已设置 $total 位管理员" else "成功设置 ${total - failCount} 人，失败 $failCount 人")
            AppEventBus.post(AppEvent.GroupSettingsSynced(bizGroupId))
            onSuccess()
        }
    }

    // ── 单成员操作 dispatcher ─────────────────────────────────────────────

    fun performAction(userId: String, onSuccess: () -> Unit) {
        // The flag is set here before dispatch, and each branch's coroutine clears it. MUTE and
        // EDIT_NICKNAME clear it at once and never call onSuccess.
        if (_isOperating.value) return
        _isOperating.value = true
        when (action) {
            MemberAction.KICK           -> kickMember(userId, onSuccess)
            MemberAction.SET_ADMIN      -> setAdmin(userId, onSuccess)
            MemberAction.TRANSFER_OWNER -> transferOwner(userId, onSuccess)
            MemberAction.MUTE           -> { _isOperating.value = false /* 此处不处理 */ }
            MemberAction.EDIT_NICKNAME  -> { _isOperating.value = false /* 同上 */ }
        }
    }

    private fun kickMember(userId: String, onSuccess: () -> Unit) {
        screenModelScope.launch {
            try {
                GroupApi.kickMember(bizGroupId, userId)
                // The OpenIM result comes back through the callback and is only logged. The toast,
                // event and onSuccess below run as soon as the backend call returns, without
                // waiting for it.
                OpenIMGroupManager.kickGroupMember(
                    groupID = imGroupId,
                    userIDs = listOf(userId),
                    reason = "",
                    callback = object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) {
                            AppLogger.i(TAG, "OpenIM kickGroupMember 成功 groupId=$imGroupId userId=$userId")
                        }
                        override fun onError(code: Int, error: String) {
                            AppLogger.w(TAG, "OpenIM kickGroupMember 失败 code=$code error=$error")
                        }
                    }
                )
                _isOperating.value = false
                AppToast.show("已移出群聊")
                AppEventBus.post(AppEvent.GroupSettingsSynced(bizGroupId))
                onSuccess()
            } catch (e: Exception) {
                _isOperating.value = false
                AppLogger.w(TAG, "踢人失败: ${e.message}")
                AppToast.show("操作失败")
            }
        }
    }

    private fun setAdmin(userId: String, onSuccess: () -> Unit) {
        screenModelScope.launch {
            try {
                // The single-member path calls the backend first and then changes the IM role,
                // like the batch path.
                GroupApi.setAdmin(bizGroupId, userId)
                // Suspends until OpenIM replies. An OpenIM error is rethrown into the catch, so
                // the user sees a failure even though the backend already made the change.
                suspendSetGroupMemberInfo(imGroupId, userId, ROLE_ADMIN)
                _isOperating.value = false
                AppToast.show("已设为管理员")
                AppEventBus.post(AppEvent.GroupSettingsSynced(bizGroupId))
                onSuccess()
            } catch (e: Exception) {
                _isOperating.value = false
                AppLogger.w(TAG, "设管理员失败: ${e.message}")
                AppToast.show("操作失败")
            }
        }
    }

    private fun transferOwner(userId: String, onSuccess: () -> Unit) {
        screenModelScope.launch {
            try {
                GroupApi.transferOwner(bizGroupId, userId)
                // As with kicking, only the backend call decides success here; the OpenIM outcome
                // is only logged.
                OpenIMGroupManager.transferGroupOwner(
                    groupID = imGroupId,
                    userID = userId,
                    callback = object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) {
                            AppLogger.i(TAG, "OpenIM transferGroupOwner 成功 groupId=$imGroupId userId=$userId")
                        }
                        override fun onError(code: Int, error: String) {
                            AppLogger.w(TAG, "OpenIM transferGroupOwner 失败 code=$code error=$error")
                        }
                    }
                )
                _isOperating.value = false
                AppToast.show("已转让群主")
                AppEventBus.post(AppEvent.GroupSettingsSynced(bizGroupId))
                onSuccess()
            } catch (e: Exception) {
                _isOperating.value = false
                AppLogger.w(TAG, "转让群主失败: ${e.message}")
                AppToast.show("操作失败")
            }
        }
    }

    // ── 设置群昵称 ────────────────────────────────────────────────────────

    fun setMemberNickname(userId: String, nickname: String, onSuccess: () -> Unit) {
        if (_isOperating.value) return
        _isOperating.value = true
        // Unlike the other operations, this path calls only OpenIM, with no backend request. The
        // nickname is sent trimmed, so whitespace-only input becomes an empty nickname.
        OpenIMGroupManager.setGroupMemberNickname(
            groupID = imGroupId,
            userID = userId,
            groupNickname = nickname.trim(),
            callback = object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    AppLogger.i(TAG, "setGroupMemberNickname 成功 groupId=$imGroupId userId=$userId")
                    _isOperating.value = false
                    // isBlank is true for whitespace-only input, so it agrees with the trimmed
                    // value that was sent.
                    AppToast.show(if (nickname.isBlank()) "昵称已清空" else "昵称修改成功")
                    AppEventBus.post(AppEvent.GroupSettingsSynced(bizGroupId))
                    onSuccess()
                }
                override fun onError(code: Int, error: String) {
                    _isOperating.value = false
                    AppLogger.w(TAG, "setGroupMemberNickname 失败 code=$code error=$error")
                    AppToast.show("操作失败")
                }
            }
        )
    }

    // ── 私有工具函数 ──────────────────────────────────────────────────────

    private suspend fun suspendSetGroupMemberInfo(groupID: String, userID: String, roleLevel: Int) {
        // Bridges the callback API into a suspend call. Success resumes with Unit, and an error
        // resumes with a RuntimeException carrying the OpenIM message, so callers handle failure
        // with try/catch.
        suspendCoroutine<Unit> { cont ->
            OpenIMGroupManager.setGroupMemberInfo(
                groupID = groupID, userID = userID,
                nickname = "", faceURL = "",
                roleLevel = roleLevel, ex = "",
                callback = object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) { cont.resume(Unit) }
                    override fun onError(code: Int, error: String) {
                        AppLogger.w(TAG, "setGroupMemberInfo 失败: $code $error")
                        cont.resumeWithException(RuntimeException(error))
                    }
                }
            )
        }
    }

    /**
     * The display name falls back from memberRemark to nickname to userId; a member with a blank
     * remark and a blank nickname shows the raw id.
     */
    private fun GroupMemberItem.toUI(): GroupMemberItemUI {
        return GroupMemberItemUI(
            userId = userId,
            nickname = memberRemark.ifBlank { nickname.ifBlank { userId } },
            portrait = portrait,  // GroupMemberItem 使用 portrait
            memberType = memberType,
            roleLabel = roleLabel(memberType),
            isActionable = isActionable(memberType, userId)  // 计算可操作性（群主不可操作、自己不可操作）
        )
    }

    /**
     * Matching ignores case and accepts both naming schemes. Any other type, such as a plain
     * member, gets an empty label.
     */
    private fun roleLabel(memberType: String): String = when (memberType.lowercase()) {
        "master", "owner"  -> "群主"
        "admin", "manager" -> "管理员"
        else               -> ""
    }

    /**
     * 判断单个成员是否可被当前用户执行当前 [action]。
     *
     * 规则汇总：
     * - 群主始终不可操作
     * - 自己始终不可操作
     * - KICK：操作者须为 master / admin / manager；只有 master 能踢 admin/manager
     * - MUTE：操作规则与 KICK 相同
     * - EDIT_NICKNAME：master 可改所有人；admin 只能改普通成员
     * - SET_ADMIN：仅 master 可执行，普通成员可被选
     * - TRANSFER_OWNER：仅 master 可执行
     */
    private fun isActionable(memberType: String, userId: String): Boolean {
        // The operator's "owner" is folded into "master" so the checks below only test "master";
        // the target's memberType is lowercased in each check instead.
        val myRole     = currentMemberType.lowercase().let { if (it == "owner") "master" else it }
        // 群主永远不可操作
        if (memberType.lowercase() in listOf("master", "owner")) return false
        // 自己不可操作
        if (userId == currentUserId()) return false
        // Example: an "admin" operator under KICK gets true for a plain member but false for a
        // "manager" row, because only a master may act on admin or manager rows.
        return when (action) {
            MemberAction.KICK -> {
                myRole in listOf("master", "manager", "admin") &&
                    !(memberType.lowercase() in listOf("admin", "manager") && myRole != "master")
            }
            MemberAction.MUTE -> {
                // 与 KICK 相同：只有 master/manager/admin 可禁言，且非 master 不能禁言 admin/manager
                myRole in listOf("master", "manager", "admin") &&
                    !(memberType.lowercase() in listOf("admin", "manager") && myRole != "master")
            }
            // A master can only pick rows that are not already admin or manager.
            MemberAction.SET_ADMIN      -> myRole == "master" && memberType.lowercase() !in listOf("admin", "manager")
            // Every remaining row passes for a master, since owner rows and the operator's own row
            // were rejected above.
            MemberAction.TRANSFER_OWNER -> myRole == "master"
            MemberAction.EDIT_NICKNAME  -> {
                // master 可改所有人；admin/manager 只能改普通成员
                myRole in listOf("master", "manager", "admin") &&
                    !(memberType.lowercase() in listOf("admin", "manager") && myRole != "master")
            }
        }
    }

    companion object {
        /**
         * Role level passed to OpenIM when a member is made admin, in both the batch and the
         * single-member path.
         */
        private const val ROLE_ADMIN = 60
        private const val TAG = "SelectGroupMembers"

        /**
         * Only a leading "sg_" is removed; an id without it is returned unchanged.
         */
        private fun normalize(raw: String): String = raw.removePrefix("sg_")
    }
}
