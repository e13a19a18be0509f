/*
 * Clears the expanded row, then places this member into the pending-set-admin state. The admin
 * change is not made in this action.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class ThirdSetAdminAction(
    private val member: AllMemberItemUI,
    private val expandedUserIdDelegate: MutableState<String?>,
    private val pendingSetAdminDelegate: MutableState<AllMemberItemUI?>
) : () -> Unit {
    override fun invoke() {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, null)

        AllMembersScreen.setPendingSetAdmin(pendingSetAdminDelegate, member)
    }
}
