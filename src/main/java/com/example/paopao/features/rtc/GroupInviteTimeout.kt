/*
 * Auto-rejects an unanswered invite. It suspends for remainingMs and then, only if the state is
 * still RINGING, sends a reject signal and ends the call.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageType

// ======================== 邀请超时处理 ========================

// 等待剩余振铃时间后检查状态
suspend fun groupInviteTimeout(remainingMs: Long) {
    kotlinx.coroutines.delay(remainingMs)
    // 如果仍在 RINGING 状态，自动拒绝
    if (GroupCallManager._state.value == RtcCallState.RINGING) {
        if (AppConfig.App.debug) println("🟢 [GroupCallMgr] 振铃超时，自动拒接")
        // 发送拒接信令
        GroupCallManager.sendSignal(OpenIMMessageType.SIGNALING_CALL_REJECT)
        GroupCallManager.endCall("未接听")
    }
}
