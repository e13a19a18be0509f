/*
 * Clears the expanded row to null, then writes this member into the pending-cancel-admin state
 * through the AllMembersScreen helpers.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class ThirdCancelAdminAction(
    private val member: AllMemberItemUI,
    private val expandedUserIdDelegate: MutableState<String?>,
    private val pendingCancelAdminDelegate: MutableState<AllMemberItemUI?>
) : () -> Unit {
    override fun invoke() {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, null)

        AllMembersScreen.setPendingCancelAdmin(pendingCancelAdminDelegate, member)
    }
}
