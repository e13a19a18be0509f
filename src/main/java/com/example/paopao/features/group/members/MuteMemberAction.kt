/*
 * Clears the expanded row, then calls the screen model's muteMember straight away with this
 * member's userId and 0L. No pending state is set first.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class MuteMemberAction(
    private val screenModel: AllMembersScreenModel,
    private val member: AllMemberItemUI,
    private val expandedUserIdDelegate: MutableState<String?>
) : () -> Unit {
    override fun invoke() {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, null)

        screenModel.muteMember(member.userId, 0L)
    }
}
