/*
 * Fetches group info and pushes it into the model's state for a group chat. It then starts the
 * dependent loads: owner VIP and pretty-number lookups, owner ID, kick check and mute status. A
 * non-blank notice both fills the subtitle and may pop up the announcement. Failures are only
 * logged in debug builds, except an ApiException with code 404, which marks the group invalid.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig

/**
 * 刷新会话详情中的群信息
 */
internal suspend fun ChatScreenModel.refreshGroupInfo(gid: String) {
    try {
        // Fields are read directly, so a failed fetch arrives as an exception and is handled in
        // the catch below.
        val group = com.example.paopao.api.GroupApi.getInfo(gid, true)
        if (AppConfig.App.debug) {
            println(
                    "🟢 [ChatSM] " +
                            "[open] 会话详情(群) groupId=" +
                            group.groupId +
                            " groupName=" +
                            group.groupName +
                            " groupNo=" +
                            group.groupNo +
                            " portrait=" +
                            group.portrait +
                            " notice=" +
                            group.notice +
                            " noticeTop=" +
                            group.noticeTop +
                            " memberSize=" +
                            group.memberSize +
                            " memberTotal=" +
                            group.memberTotal +
                            " memberType=" +
                            group.memberType +
                            " memberTop=" +
                            group.memberTop +
                            " memberDisturb=" +
                            group.memberDisturb +
                            " memberRemark=" +
                            group.memberRemark +
                            " configAudit=" +
                            group.configAudit +
                            " configInvite=" +
                            group.configInvite +
                            " configSpeak=" +
                            group.configSpeak,
            )
        }
        // A blank notice clears the subtitle to "".
        _peerSubtitle.value = group.notice.takeIf { it.isNotBlank() } ?: ""
        // 群公告非空时尝试自动弹窗
        if (group.notice.isNotBlank()) {
            // Whether the popup actually shows is decided inside tryAutoShowAnnouncement.
            tryAutoShowAnnouncement(group.notice)
        }
        // 头像同步
        if (group.portrait.isNotEmpty() && group.portrait != _displayFaceURL.value) {
            // Same rule as the name below: an empty portrait keeps the current avatar.
            _displayFaceURL.value = group.portrait
        }
        // 群名同步
        if (group.groupName.isNotEmpty() && group.groupName != _displayName.value) {
            _displayName.value = group.groupName
        }
        // 群主 VIP 状态
        _isGroupOwnerVip.value = resolveGroupOwnerIsVip(gid)
        // 群主靓号
        _isGroupPrettyNumber.value = resolveGroupPrettyNumber(gid)
        // The match ignores case, so "Owner" or "ADMIN" gives true, while any other type, empty
        // included, gives false.
        _isAdminOrOwner.value =
                group.memberType.lowercase() in listOf("master", "owner", "manager", "admin")
        if (AppConfig.App.debug) {
            println(
                    "🟢 [ChatSM] " +
                            "管理员状态: isAdminOrOwner=" +
                            _isAdminOrOwner.value +
                            " memberType=" +
                            group.memberType,
            )
        }
        // 群成员名片查看权限
        _canViewBusinessCard.value = group.canViewBusinessCard
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] " + "群成员保护: canViewBusinessCard=" + _canViewBusinessCard.value)
        }
        // 加载群主 userID
        loadGroupOwnerID(gid)
        // 检查被踢状态
        checkKickedStatus(gid)
        // 刷新禁言状态
        refreshMuteStatusFromApi(gid)
        // 群封禁状态
        _isGroupBanned.value = group.isBanned
    } catch (e: Exception) {
        // Exceptions from the fetch or any later load land here. Because _isGroupBanned is
        // assigned last, a throw earlier leaves it at its previous value.
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] " + "群信息刷新失败: ${e.message}")
        }
        // Only code 404 disables the group; any other code, such as 500, is just logged.
        if (e is com.example.paopao.core.network.ApiException && e.code == 404) {
            // Nothing in this function sets the flag back to true.
            _isGroupValid.value = false
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] " + "群组不存在，禁用 UI 点击 groupId=" + gid)
            }
        }
    }
}
