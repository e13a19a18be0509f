/*
 * Fetches the peer's friend profile and copies it into the model's state flows for a one-to-one
 * chat. A null profile skips every profile update but still runs the blacklist check. Any
 * exception is only logged, and in debug builds alone. The avatar and display name change only
 * when the new value is non-empty and differs, so an empty server field never clears what is
 * already shown.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig

/**
 * 刷新会话详情中的好友信息
 */
internal suspend fun ChatScreenModel.refreshFriendInfo(uid: String) {
    try {
        // The result may be null, and that case is handled before any field is read.
        val friend = com.example.paopao.api.FriendApi.getInfo(uid, true)
        if (friend == null) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] " + "好友信息为空 userId=" + uid + "（可能已解除关系）")
            }
            // 好友信息为空时仍检查拉黑状态
            checkBlackAndInsertTip(uid)
            // Returns before any other state is touched, so the previous subtitle, avatar, name
            // and VIP flags stay as they were.
            return
        }
        if (AppConfig.App.debug) {
            println(
                    "🟢 [ChatSM] " +
                            "[open] 会话详情(单聊) userId=" +
                            friend.userId +
                            " userNo=" +
                            friend.userNo +
                            " nickname=" +
                            friend.nickname +
                            " remark=" +
                            friend.remark +
                            " portrait=" +
                            friend.portrait +
                            " gender=" +
                            friend.gender +
                            " intro=" +
                            friend.intro +
                            " top=" +
                            friend.top +
                            " disturb=" +
                            friend.disturb +
                            " black=" +
                            friend.black +
                            " friendType=" +
                            friend.friendType +
                            " friendSource=" +
                            friend.friendSource +
                            " groupId=" +
                            friend.groupId +
                            " isSystem=" +
                            friend.isSystem +
                            " allowReceiveMsg=" +
                            friend.allowReceiveMsg +
                            " isVip=" +
                            friend.isVip +
                            " vipExpired=" +
                            friend.vipExpired +
                            " vipLevel=" +
                            friend.vipLevel,
            )
        }
        // A uid starting with "official" counts as a system account even when the flag is false,
        // so isSystem=false with uid "official_x" still gives true.
        val isSystemDerived = friend.isSystem || uid.startsWith("official")
        _isSystemAccount.value = isSystemDerived
        // 系统账号强制 allowReceiveMsg=true
        _allowReceiveMsg.value = if (isSystemDerived) true else friend.allowReceiveMsg
        // A blank intro such as "  " becomes "", so the subtitle holds either real text or
        // nothing.
        _peerSubtitle.value = friend.intro.takeIf { it.isNotBlank() } ?: ""
        // 头像同步
        if (friend.portrait.isNotEmpty() && friend.portrait != _displayFaceURL.value) {
            _displayFaceURL.value = friend.portrait
        }
        // 显示名同步
        val apiDisplayName = friend.remark.takeIf { it.isNotBlank() } ?: friend.nickname
        // The remark wins unless it is blank, so remark "" with nickname "Amy" gives "Amy". If the
        // result is empty, the current name is kept.
        if (apiDisplayName.isNotEmpty() && apiDisplayName != _displayName.value) {
            _displayName.value = apiDisplayName
        }
        // VIP 状态：VIP = isVip && !vipExpired
        val isPeerVip = friend.isVip && !friend.vipExpired
        if (AppConfig.App.debug) {
            println("🟢 [ChatSM] [open] isPeerVip=" + isPeerVip + " (isVip=" + friend.isVip + ", vipExpired=" + friend.vipExpired + ")")
        }
        // An expired VIP counts as not VIP, so isVip=true with vipExpired=true stores false.
        _isPeerVip.value = isPeerVip
        // The level is stored as given, even when isPeerVip is false.
        _peerVipLevel.value = friend.vipLevel
        // 靓号状态
        _isPeerPrettyNumber.value = friend.isPrettyNumber
        // 风险评级
        _peerRiskLevel.value = friend.riskLevel
        // 如果是系统账号，加载通知账号
        if (isSystemDerived) { loadNotificationAccountIfNeeded() }
        // Runs last, after all profile state is set, and is reached on the null path as well.
        checkBlackAndInsertTip(uid)
    } catch (e: Exception) {
        // Catches failures from the fetch and from the later calls alike, so state assigned before
        // the failure stays.
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] " + "好友信息刷新失败: ${e.message}")
        }
    }
}
