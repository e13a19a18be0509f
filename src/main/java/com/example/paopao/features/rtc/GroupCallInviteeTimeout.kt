/*
 * Suspends for 60 seconds, then removes the user from GroupCallManager's invitees if they are
 * still listed, and ends the call once nobody is connected or invited.
 */
package com.example.paopao.features.rtc

import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.delay

/** 单个被邀请人的超时计时：超时仍未接听则将其移除 */
internal suspend fun awaitInviteeTimeout(userID: String) {
    delay(60_000L)
    if (GroupCallManager.invitees.value.any { it.userID == userID }) {
        AppLogger.debug("GroupCallMgr", "成员 $userID 超时未接听，自动移除")
        GroupCallManager._invitees.value =
            GroupCallManager.invitees.value.filter { it.userID != userID }

        if (GroupCallManager.connectedParticipants.value.isEmpty() &&
            GroupCallManager.invitees.value.isEmpty()
        ) {
            GroupCallManager.endCall("呼叫超时，无人接听")
        }
    }
    // Runs whether or not the user was still invited, so this user's job entry is always cleared
    // after the wait.
    GroupCallManager.inviteeTimeoutJobs.remove(userID)
}
