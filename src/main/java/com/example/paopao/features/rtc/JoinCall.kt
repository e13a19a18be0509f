/*
 * Joins a group call that is already in progress. After a permission check it fetches a token for
 * the current room, connects to LiveKit and then calls onReady. Unlike accepting, it sends no
 * signal, and failures are only logged without ending the call.
 */
package com.example.paopao.features.rtc

import com.example.paopao.api.RtcApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger

// ======================== 加入已有群通话 ========================

suspend fun joinCall(onReady: () -> Unit) {
    try {
        if (!GroupCallManager.requestCallPermissions(GroupCallManager._callType.value)) {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 加入通话权限不足")
            return
        }

        val response = RtcApi.getToken(
            roomID = GroupCallManager._roomID.value,
            userID = GroupCallManager.currentUserID,
            userName = AccountManager.currentAccount?.displayName ?: ""
        )

        if (response != null) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 加入通话获取 Token 成功")

            GroupCallManager.connectToLiveKit(response.wsURL, response.token)
            // onReady runs only after connectToLiveKit returns. It is not reached on denied
            // permission, a null token or an exception.
            onReady()
        } else {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 加入通话获取 Token 失败")
        }
    } catch (e: Exception) {
        AppLogger.e("GroupCallMgr", "加入通话异常: ${e.message}")
    }
}
