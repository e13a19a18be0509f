/*
 * Accepts an incoming group call. It checks permissions for the current call type, then fetches an
 * RTC token for the room, and only then sends the accept signal and connects to LiveKit with the
 * returned URL and token. A denied permission, a null token or an exception each end the call
 * through endCall.
 */
package com.example.paopao.features.rtc

import com.example.paopao.api.RtcApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMMessageType
import kotlin.coroutines.cancellation.CancellationException

// 接听群通话
suspend fun acceptCall() {
    try {
        if (!GroupCallManager.requestCallPermissions(GroupCallManager._callType.value)) {
            GroupCallManager.endCall("需要通话权限")
            return
        }

        // 获取 Token 后再连接房间
        val response = RtcApi.getToken(
            roomID = GroupCallManager._roomID.value,
            userID = GroupCallManager.currentUserID,
            userName = AccountManager.currentAccount?.displayName ?: ""
        )

        // A null response means no token was issued, which is treated as a failed accept.
        if (response != null) {
            if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 获取 Token 成功")


            // 发送接听信令
            GroupCallManager.sendSignal(OpenIMMessageType.SIGNALING_CALL_ACCEPT)

            // 连接到 LiveKit
            GroupCallManager.connectToLiveKit(response.wsURL, response.token)
        } else {
            if (AppConfig.App.debug) println("🟡 [GroupCallMgr] 获取 Token 失败")
            GroupCallManager.endCall("接听失败")
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as an accept
        // failure that ends the call.
        throw e
    } catch (e: Exception) {
        AppLogger.e("GroupCallMgr", "接听异常: ${e.message}")
        GroupCallManager.endCall("接听失败")
    }
}
