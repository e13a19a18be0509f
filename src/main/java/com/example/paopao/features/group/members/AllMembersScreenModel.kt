/*
 * Backs the screen that lists all members of a group and acts on them. loadMembers fetches the
 * member list from the backend and merges in mute end times from the OpenIM SDK. It then
 * normalizes roles and sorts the result into the members StateFlow. The can* checks compare the
 * current user's role string with the target's role to decide which actions are offered. Kick and
 * role changes call the backend, mirror the change to OpenIM without waiting for it, then patch
 * the local list; muting goes only to the backend. A shared isOperating flag lets one action run
 * at a time, and a GroupSettingsSynced event for this group triggers a reload.
 */
package com.example.paopao.features.group.members

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.GroupApi
import com.example.paopao.api.model.GroupMemberItem
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 查看全部群成员：列表与操作（踢/设/取消管理/禁言）。
 */
class AllMembersScreenModel(
    rawGroupId: String,
    private val currentMemberType: String
) : ScreenModel {

    /**
     * The backend expects the id without the "sg_" prefix, so "sg_123" becomes "123"; an id
     * without the prefix passes through unchanged.
     */
    val bizGroupId: String = rawGroupId.removePrefix("sg_")
    /**
     * OpenIM calls keep the raw id, prefix included.
     */
    val imGroupId: String = rawGroupId

    /**
     * Always replaced as a whole list, and kept in sortedMembers order except after muteMember,
     * which only edits fields in place.
     */
    private val _members = MutableStateFlow<List<AllMemberItemUI>>(emptyList())
    val members: StateFlow<List<AllMemberItemUI>> = _members.asStateFlow()

    /**
     * Guards loadMembers so that overlapping loads are dropped, not run twice.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Shared by all four mutation methods; while true, a new call returns at once and is neither
     * queued nor retried.
     */
    private val _isOperating = MutableStateFlow(false)
    val isOperating: StateFlow<Boolean> = _isOperating.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Both start coroutines in screenModelScope, so the first load begins before the event
     * collector subscribes.
     */
    init {
        loadMembers()
        observeSyncEvents()
    }

    fun updateQuery(q: String) {
        _searchQuery.value = q
    }
    /**
     * Case-insensitive; "master" and "owner" are treated as the same role.
     */
    fun isOwner(): Boolean = currentMemberType.lowercase() in listOf("master", "owner")
    /**
     * Owners count as managers too, so every owner passes this check.
     */
    fun isManager(): Boolean = currentMemberType.lowercase() in listOf("master", "owner", "manager", "admin")

    /**
     * The caller must be a manager and the target must be neither the caller nor an owner. Only an
     * owner may act on admins; for example, a caller of type "admin" gets false for a target of
     * type "manager".
     */
    fun canSwipe(target: AllMemberItemUI): Boolean {
        if (!isManager()) return false
        if (target.userId == currentUserId()) return false
        val targetType = target.memberType.lowercase()
        if (targetType in listOf("master", "owner")) return false
        if (!isOwner() && targetType in listOf("manager", "admin")) return false
        return true
    }

    /**
     * Kicking uses exactly the swipe rules.
     */
    fun canKick(target: AllMemberItemUI): Boolean = canSwipe(target)

    /**
     * Only the owner may promote, and only a plain member; an empty type string is accepted as a
     * member.
     */
    fun canSetAdmin(target: AllMemberItemUI): Boolean {
        if (!isOwner()) return false
        if (target.userId == currentUserId()) return false
        return target.memberType.lowercase() in listOf("", "member")
    }

    fun canCancelAdmin(target: AllMemberItemUI): Boolean {
        if (!isOwner()) return false
        return target.memberType.lowercase() in listOf("manager", "admin")
    }

    /**
     * Uses the same rules as canSwipe, written out separately.
     */
    fun canMute(target: AllMemberItemUI): Boolean {
        if (!isManager()) return false
        if (target.userId == currentUserId()) return false
        val targetType = target.memberType.lowercase()
        if (targetType in listOf("master", "owner")) return false
        if (!isOwner() && targetType in listOf("manager", "admin")) return false
        return true
    }

    fun isMuted(target: AllMemberItemUI): Boolean {
        // Both sides are in seconds, and a muteEndTime of 0 always compares as not muted.
        return target.muteEndTime > currentTimestampSec()
    }

    /** 监听群设置同步事件，收到后重新拉取成员列表（含禁言状态） */
    private fun observeSyncEvents() {
        screenModelScope.launch {
            // Collection lasts as long as screenModelScope. If a load is already running when an
            // event arrives, loadMembers drops the request.
            AppEventBus.events.collect { event ->
                if (event is AppEvent.GroupSettingsSynced && event.groupId == bizGroupId) {
                    AppLogger.d(TAG, "收到 GroupSettingsSynced groupId=${event.groupId} → loadMembers")
                    loadMembers()
                }
            }
        }
    }

    fun loadMembers() {
        // An event or call that arrives during a load is ignored, so the list may reflect the
        // state from when the load began.
        if (_isLoading.value) return
        _isLoading.value = true
        screenModelScope.launch {
            try {
                // Membership comes only from the backend; the OpenIM map supplies just mute times,
                // and users missing from it get 0.
                val list = GroupApi.getMemberList(bizGroupId)
                val muteMap = fetchMuteStatusMap()
                _members.value = sortedMembers(
                    list.map { group -> group.toUI(muteEndTime = muteMap[group.userId] ?: 0L) }
                )
            } catch (e: Exception) {
                // On failure the previous list stays as it was.
                AppLogger.w(TAG, "加载成员失败: ${e.message}")
                AppToast.show("加载群成员失败")
            } finally {
                // Reset in finally so that a failed load does not block later loads.
                _isLoading.value = false
            }
        }
    }

    /**
     * 通过 OpenIM SDK 获取群成员禁言结束时间
     * @return map<userId, muteEndTime(s)>  0表示未禁言
     */
    private suspend fun fetchMuteStatusMap(): Map<String, Long> = suspendCoroutine { cont ->
        OpenIMGroupManager.getGroupMemberList(imGroupId, 0, 0, 2000, object : OpenIMLoginCallback {
            override fun onSuccess(data: String?) {
                // The parsed list keys the map by userID; if a userID appears twice, associate
                // keeps the last entry.
                val list = OpenIMGroupParser.parseGroupMemberList(data)
                // Integer division truncates, so 90500 ms becomes 90 s.
                val map = list.associate { it.userID to (it.muteEndTime / 1000) } // ms→s
                cont.resume(map)
            }
            override fun onError(code: Int, error: String) {
                AppLogger.w(TAG, "获取OpenIM禁言状态失败: code=$code error=$error")
                // Resuming with an empty map lets loadMembers continue with every member unmuted
                // instead of failing the whole load.
                cont.resume(emptyMap())
            }
        })
    }

    /** 服务端 GroupMemberItem → UI 模型 */
    private fun GroupMemberItem.toUI(muteEndTime: Long = 0L): AllMemberItemUI {
        // A blank nickname falls back to userId, so the section and the sort always have a
        // non-blank name.
        val rawName = nickname.ifBlank { userId }
        // Folds the role aliases into master, manager or member; any unknown type becomes member.
        val normalizedType = when (memberType.lowercase()) {
            "master",
            "owner" -> "master"
            "admin",
            "manager" -> "manager"
            else -> "member"
        }
        return AllMemberItemUI(
            userId = userId,
            userNo = userNo,
            nickname = rawName,
            portrait = portrait,
            memberType = normalizedType,
            muteEndTime = muteEndTime,
            section = rawName.firstInitial()
        )
    }

    /**
     * Sorts by role rank (owner 0, manager 1, others 2), then puts letter sections before "#",
     * then sorts by section and by lowercase nickname. For example, a manager "zed" sorts before a
     * member "Ann". The "admin" and "owner" branches rank values that were not normalized.
     */
    private fun sortedMembers(items: List<AllMemberItemUI>): List<AllMemberItemUI> =
        items.sortedWith(
            compareBy<AllMemberItemUI> { item ->
                when (item.memberType.lowercase()) {
                    "master" -> 0
                    "admin" -> 1
                    "owner" -> 0
                    "manager" -> 1
                    else -> 2
                }
            }.thenBy { if (it.section == "#") 1 else 0 }.thenBy { it.section }
                .thenBy { it.nickname.lowercase() }
        )

    private fun String.firstInitial(): String {
        // A blank name goes to the "#" section.
        if (isBlank()) return "#"
        val c = trim().first()
        // Only ASCII letters make a section: "  zoe" gives "Z", while "9x" or a CJK name gives
        // "#".
        return if (c in 'a'..'z' || c in 'A'..'Z') c.uppercaseChar().toString() else "#"
    }

    /**
     * Compared against target.userId so that users cannot act on themselves.
     */
    private fun currentUserId(): String = AccountManager.getCurrentServerUserId()

    /**
     * Seconds, to match the unit of muteEndTime.
     */
    private fun currentTimestampSec(): Long = currentTimeMillis() / 1000

    /** 踢出群成员（后端 + OpenIM 双写） */
    fun kickMember(userId: String, onDone: () -> Unit = {}) {
        if (_isOperating.value) return
        _isOperating.value = true
        screenModelScope.launch {
            try {
                // If this throws, the OpenIM call and the local removal are skipped and the catch
                // block runs.
                GroupApi.kickMember(bizGroupId, userId)
                // The OpenIM result is only logged; the local list changes without waiting for it,
                // even if OpenIM later fails.
                OpenIMGroupManager.kickGroupMember(imGroupId, listOf(userId), "", object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        AppLogger.d(TAG, "OpenIM kickGroupMember 成功 groupId=$imGroupId userId=$userId")
                    }
                    override fun onError(code: Int, error: String) {
                        AppLogger.w(TAG, "OpenIM kickGroupMember 失败 code=$code error=$error")
                    }
                })
                // Removes the member locally instead of reloading; the order of the others is
                // unchanged.
                _members.value = _members.value.filterNot { it.userId == userId }
                // onDone runs only after the backend call succeeds.
                onDone()
            } catch (e: Exception) {
                AppLogger.w(TAG, "踢人失败: ${e.message}")
                AppToast.show("移出失败")
            } finally {
                _isOperating.value = false
            }
        }
    }

    /** 设为管理员（后端 + OpenIM 双写） */
    fun setAdmin(userId: String, onDone: () -> Unit = {}) {
        if (_isOperating.value) return
        _isOperating.value = true
        screenModelScope.launch {
            try {
                // A backend failure skips the OpenIM mirror and leaves the local role unchanged.
                GroupApi.setAdmin(bizGroupId, userId)
                OpenIMGroupManager.setGroupMemberInfo(
                    imGroupId, userId, "", "",
                    ROLE_ADMIN, "",
                    object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) {
                            AppLogger.d(TAG, "OpenIM setGroupMemberInfo(admin) 成功 groupId=$imGroupId userId=$userId")
                        }
                        override fun onError(code: Int, error: String) {
                            AppLogger.w(TAG, "OpenIM setGroupMemberInfo(admin) 失败 code=$code error=$error")
                        }
                    }
                )
                AppToast.show("已设为管理员")
                // Re-sorted because the new role moves the member into the manager rank.
                _members.value = sortedMembers(
                    _members.value.map { item ->
                        if (item.userId == userId) item.copy(memberType = "manager") else item
                    }
                )
                onDone()
            } catch (e: Exception) {
                AppLogger.w(TAG, "设管理员失败: ${e.message}")
                AppToast.show("设置失败")
            } finally {
                _isOperating.value = false
            }
        }
    }

    /** 取消管理员（后端 + OpenIM 双写） */
    fun cancelAdmin(userId: String, onDone: () -> Unit = {}) {
        if (_isOperating.value) return
        _isOperating.value = true
        screenModelScope.launch {
            try {
                // Same order as setAdmin: backend first, then an OpenIM role write that is only
                // logged.
                GroupApi.cancelAdmin(bizGroupId, userId)
                OpenIMGroupManager.setGroupMemberInfo(
                    imGroupId, userId, "", "",
                    ROLE_MEMBER, "",
                    object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) {
                            AppLogger.d(TAG, "OpenIM setGroupMemberInfo(member) 成功 groupId=$imGroupId userId=$userId")
                        }
                        override fun onError(code: Int, error: String) {
                            AppLogger.w(TAG, "OpenIM setGroupMemberInfo(member) 失败 code=$code error=$error")
                        }
                    }
                )
                AppToast.show("已取消管理员")
                // Re-sorted so that the demoted member falls back into the member rank.
                _members.value = sortedMembers(
                    _members.value.map { item ->
                        if (item.userId == userId) item.copy(memberType = "member") else item
                    }
                )
                onDone()
            } catch (e: Exception) {
                AppLogger.w(TAG, "取消管理员失败: ${e.message}")
                AppToast.show("操作失败")
            } finally {
                _isOperating.value = false
            }
        }
    }

    /** 禁言成员 */
    fun muteMember(userId: String, seconds: Long, onDone: () -> Unit = {}) {
        if (_isOperating.value) return
        _isOperating.value = true
        screenModelScope.launch {
            try {
                // Only the backend is called here; a value of 0 or less means unmute. The OpenIM
                // mute time arrives on the next loadMembers.
                GroupApi.muteMember(bizGroupId, userId, seconds)
                AppToast.show(if (seconds > 0) "已禁言" else "已解除禁言")
                // With the time now at 1000 s and seconds 600, the end time is 1600; seconds 0
                // gives 0, so isMuted returns false.
                val newEndTime = if (seconds > 0) currentTimestampSec() + seconds else 0L
                // Not re-sorted, because mute state has no effect on the order.
                _members.value = _members.value.map { item ->
                    if (item.userId == userId) item.copy(muteEndTime = newEndTime) else item
                }
                onDone()
            } catch (e: Exception) {
                AppLogger.w(TAG, "禁言操作失败: ${e.message}")
                AppToast.show("操作失败")
            } finally {
                _isOperating.value = false
            }
        }
    }

    companion object {
        private const val TAG = "AllMembers"
        /**
         * Role value passed to OpenIM by cancelAdmin.
         */
        private const val ROLE_MEMBER = 20
        /**
         * Role value passed to OpenIM by setAdmin.
         */
        private const val ROLE_ADMIN = 60
    }
}
