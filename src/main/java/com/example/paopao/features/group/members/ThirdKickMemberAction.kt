/*
 * Clears the expanded row first, then puts this member into the pending-kick state. The kick
 * itself is not performed by this action.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class ThirdKickMemberAction(
    private val member: AllMemberItemUI,
    private val expandedUserIdDelegate: MutableState<String?>,
    private val pendingKickDelegate: MutableState<AllMemberItemUI?>
) : () -> Unit {
    override fun invoke() {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, null)

        AllMembersScreen.setPendingKick(pendingKickDelegate, member)
    }
}
