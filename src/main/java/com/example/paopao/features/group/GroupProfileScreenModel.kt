/*
 * Holds the state behind a group profile screen as read-only StateFlows, and lets the user apply
 * to join the group. The profile starts from the constructor values plus placeholder members.
 * Creating the model starts a server refresh, which overwrites fields with non-blank server data.
 * It also starts listening on the app event bus, so matching group events reload the profile from
 * the local chat database. applyJoin sends a join request and uses isApplying and hasApplied so
 * that only one request runs at a time and none is sent after a success.
 */
package com.example.paopao.features.group

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.GroupApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The constructor values seed the initial state. rawGroupID may carry an sg_ prefix and is kept as
 * given for the profile's first field.
 */
class GroupProfileScreenModel(
    rawGroupID: String,
    groupName: String,
    faceURL: String,
    memberCount: Int,
    introduction: String,
    isJoined: Boolean = false,
) : ScreenModel {

    /** 业务 ID，剥离 sg_ 前缀，用于 GroupApi */
    private val bizGroupId: String = normalize(rawGroupID)

    /**
     * A blank groupName falls back to the raw ID. A whitespace-only introduction becomes "". The
     * four activeMembers entries stand in until getMemberList succeeds.
     */
    private val _profile = MutableStateFlow(
        GroupProfileUI(
            rawGroupID,
            groupName = groupName.ifBlank { rawGroupID },
            faceURL = faceURL,
            memberCount = memberCount,
            introduction = introduction.ifBlank { "" },
            activeMembers = listOf(
                GroupProfileMember(userID = "owner", label = "群主"),
                GroupProfileMember(userID = "m1"),
                GroupProfileMember(userID = "m2"),
                GroupProfileMember(userID = "m3"),
            ),
        ),
    )
    val profile: StateFlow<GroupProfileUI> = _profile.asStateFlow()

    /**
     * Seeded from the constructor and never written again by this class.
     */
    private val _isJoined = MutableStateFlow(isJoined)
    val isJoined: StateFlow<Boolean> = _isJoined.asStateFlow()

    /**
     * True from the moment applyJoin is accepted until its request finishes, whether the request
     * succeeds or fails.
     */
    private val _isApplying = MutableStateFlow(false)
    val isApplying: StateFlow<Boolean> = _isApplying.asStateFlow()

    /**
     * Latched to true after a successful join request. From then on, every later applyJoin call
     * returns at once.
     */
    private val _hasApplied = MutableStateFlow(false)
    val hasApplied: StateFlow<Boolean> = _hasApplied.asStateFlow()

    /**
     * Both coroutines run in screenModelScope, so they are cancelled when the model is disposed.
     */
    init {
        // 后台拉服务器刷新群资料与成员
        screenModelScope.launch {
            refreshFromServer()
        }
        observeSyncEvents()
    }

    private fun observeSyncEvents() {
        screenModelScope.launch {
            // Runs for the model's whole lifetime. Each event ID has sg_ stripped before the
            // comparison, so "sg_42" and "42" both match a bizGroupId of "42".
            AppEventBus.events.collect { event ->
                when {
                    event is AppEvent.GroupSettingsSynced &&
                            event.groupId.removePrefix("sg_") == bizGroupId -> {
                        if (AppConfig.App.debug)
                            println("🟢 [GroupProfile] 收到 GroupSettingsSynced groupId=${event.groupId} → loadFromCache")
                        loadFromCache()
                    }
                    event is AppEvent.GroupInfoChanged &&
                            event.info.groupID.removePrefix("sg_") == bizGroupId -> {
                        if (AppConfig.App.debug)
                            println("🟢 [GroupProfile] 收到 GroupInfoChanged groupId=${event.info.groupID} → loadFromCache")
                        loadFromCache()
                    }
                }
            }
        }
    }

    /**
     * Returns without a change if there is no current user or group ID, or no cached row. Because
     * runCatching is inline, these returns exit the function itself. Blank cached strings keep the
     * current values. A memberSize of "12" becomes 12, while "abc" keeps the old count. The three
     * flag fields are always overwritten.
     */
    private fun loadFromCache() {
        runCatching {
            val userId = AccountManager.getCurrentServerUserId()
            if (userId.isEmpty() || bizGroupId.isEmpty()) return
            val cached = ChatDatabaseManager.getInstance().getGroupById(bizGroupId, userId) ?: return
            _profile.value = _profile.value.copy(
                groupName          = cached.groupName.ifBlank { _profile.value.groupName },
                faceURL            = cached.portrait.ifBlank { _profile.value.faceURL },
                memberCount        = cached.memberSize.toIntOrNull() ?: _profile.value.memberCount,
                introduction       = cached.notice.ifBlank { _profile.value.introduction },
                imGroupID          = cached.openimGroupId.ifBlank { cached.groupNo }.ifBlank { _profile.value.imGroupID },
                canViewBusinessCard = cached.canViewBusinessCard,
                configAudit        = cached.configAudit,
                memberType         = cached.memberType,
            )
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [GroupProfile] loadFromCache 失败: ${e.message}")
        }
    }

    /**
     * The two calls sit in separate try blocks, so members still load when getInfo fails, and the
     * reverse. The merge rules match loadFromCache: imGroupID prefers openimGroupId, then groupNo,
     * then the current value.
     */
    private suspend fun refreshFromServer() {
        try {
            val group = GroupApi.getInfo(bizGroupId)
            _profile.value = _profile.value.copy(
                groupName          = group.groupName.ifBlank { _profile.value.groupName },
                faceURL            = group.portrait.ifBlank { _profile.value.faceURL },
                memberCount        = group.memberSize.toIntOrNull() ?: _profile.value.memberCount,
                introduction       = group.notice.ifBlank { _profile.value.introduction },
                imGroupID          = group.openimGroupId.ifBlank { group.groupNo }.ifBlank { _profile.value.imGroupID },
                canViewBusinessCard = group.canViewBusinessCard,
                configAudit        = group.configAudit,
                memberType         = group.memberType,
            )
            if (AppConfig.App.debug) println("🟢 [GroupProfile] refreshFromServer getInfo ok groupId=$bizGroupId")
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [GroupProfile] refreshFromServer getInfo 失败: ${e.message}")
        }

        try {
            val list = GroupApi.getMemberList(bizGroupId)
            // Only the first four members are shown. Roles are matched case-insensitively, so
            // "Owner" and "master" get the owner label, "manager" and "admin" get the admin label,
            // and any other role gets an empty label. An empty list replaces the placeholders with
            // nothing.
            _profile.value = _profile.value.copy(
                activeMembers = list.take(4).map { m ->
                    GroupProfileMember(
                        userID  = m.userId,
                        faceURL = m.portrait,
                        label   = when (m.memberType.lowercase()) {
                            "owner", "master" -> "群主"
                            "manager", "admin" -> "管理员"
                            else -> ""
                        },
                    )
                },
            )
            if (AppConfig.App.debug) println("🟢 [GroupProfile] refreshFromServer getMemberList ok count=${list.size}")
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [GroupProfile] refreshFromServer getMemberList 失败: ${e.message}")
        }
    }

    /**
     * _isApplying is set before the coroutine starts, so a second tap made before the launch runs
     * is still ignored. The join call uses the group's current configAudit, or "N" if getInfo
     * fails. After a failed join, hasApplied stays false, which lets the user retry.
     */
    fun applyJoin(reason: String = "申请加入") {
        if (bizGroupId.isBlank() || _isApplying.value || _hasApplied.value) return
        _isApplying.value = true
        screenModelScope.launch {
            try {
                val group = runCatching { GroupApi.getInfo(bizGroupId) }.getOrNull()
                val audit = group?.configAudit ?: "N"
                GroupApi.join(bizGroupId, source = "search", configAudit = audit)
                _hasApplied.value = true
                if (AppConfig.App.debug) println("🟢 [GroupProfile] joinGroup ok groupId=$bizGroupId configAudit=$audit")
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [GroupProfile] joinGroup 失败: ${e.message}")
            } finally {
                _isApplying.value = false
            }
        }
    }

    companion object {
        /**
         * Removes one leading "sg_" only: "sg_sg_1" becomes "sg_1", and IDs without the prefix are
         * unchanged.
         */
        private fun normalize(raw: String): String = raw.removePrefix("sg_")
    }
}
