/*
 * Expand toggle for one member row: true stores this member's userId, false clears it. One state
 * holds one id, so expanding replaces any other expanded row.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class ExpandMemberCallback(
    private val member: AllMemberItemUI,
    private val expandedUserIdDelegate: MutableState<String?>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, if (expanded) member.userId else null)
    }
}
