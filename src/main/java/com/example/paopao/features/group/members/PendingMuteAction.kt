/*
 * Clears the expanded row first, then records this member in the pending-mute state. muteMember is
 * not called here, unlike the direct mute actions.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class PendingMuteAction(
    private val member: AllMemberItemUI,
    private val expandedUserIdDelegate: MutableState<String?>,
    private val pendingMuteDelegate: MutableState<AllMemberItemUI?>
) : () -> Unit {
    override fun invoke() {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, null)

        AllMembersScreen.setPendingMute(pendingMuteDelegate, member)
    }
}
