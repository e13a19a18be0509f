/*
 * Starts a group call in a fixed order: VIP check through AppConfigApi, device permissions,
 * RtcApi.initiateCall, then room setup on GroupCallManager. Any failed step or thrown exception
 * ends the call with a reason and stops the flow. On success it stores the room ID, signals all
 * invitees, joins LiveKit, and starts a 60-second call timeout alongside the per-invitee timeouts.
 */
package com.example.paopao.features.rtc

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.RtcApi
import com.example.paopao.api.model.CallType
import com.example.paopao.api.model.SessionType
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 群聊完整发起流程 */
internal suspend fun performGroupCall(callType: CallType, invitees: List<GroupCallParticipant>, groupID: String) {
    try {
        val permResult = when (callType) {
            CallType.VOICE -> AppConfigApi.checkVoiceCallPermission()
            CallType.VIDEO -> AppConfigApi.checkVideoCallPermission()
        }
        // A denied VIP check is shown to the user as a toast and is also passed as the reason for
        // ending the call.
        if (!permResult.allowed) {
            AppLogger.warn("GroupCallMgr", "VIP 权限拦截: ${permResult.reason}")
            AppToast.show(permResult.reason)
            GroupCallManager.endCall(permResult.reason)
            return
        }

        val granted = GroupCallManager.requestCallPermissions(callType)
        if (!granted) {
            GroupCallManager.endCall("需要通话权限")
            return
        }

        val response = RtcApi.initiateCall(
            inviterID = GroupCallManager.currentUserID,
            inviteeIDs = invitees.map { it.userID },
            callType = callType,
            sessionType = SessionType.GROUP,
            groupID = groupID,
        )

        // A null response counts as a failed call, not an exception.
        if (response != null) {
            GroupCallManager._roomID.value = response.roomID
            AppLogger.debug("GroupCallMgr", "群聊呼叫成功 roomID=${response.roomID}")
            GroupCallManager.sendInviteSignalToAll()
            GroupCallManager.connectToLiveKit(response.wsURL, response.token)

            // Cancels any earlier timer so that only one call-level timeout is pending.
            GroupCallManager.callTimeoutJob?.cancel()
            GroupCallManager.callTimeoutJob = GroupCallManager.scope.launch {
                delay(60_000)
                // Ends the call only if it is still ringing with nobody connected; a call that was
                // answered or has left CALLING keeps running.
                if (GroupCallManager.state.value == RtcCallState.CALLING &&
                    GroupCallManager.connectedParticipants.value.isEmpty()
                ) {
                    AppLogger.debug("GroupCallMgr", "呼叫超时 ${60_000}ms 无人接听，自动取消")
                    GroupCallManager.endCall("呼叫超时，无人接听")
                }
            }

            GroupCallManager.startInviteeTimeouts()
        } else {
            AppLogger.warn("GroupCallMgr", "群聊呼叫失败")
            GroupCallManager.endCall("呼叫失败")
        }
    } catch (e: Exception) {
        AppLogger.e("GroupCallMgr", "群聊呼叫异常: ${e.message}")
        GroupCallManager.endCall("呼叫失败")
    }
}
