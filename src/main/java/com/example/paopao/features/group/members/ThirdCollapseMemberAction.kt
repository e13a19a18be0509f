/*
 * Collapses the expanded member row by setting the shared expanded-user-id state to null.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

private class ThirdCollapseMemberAction(
    private val expandedUserIdDelegate: MutableState<String?>
) : () -> Unit {
    override fun invoke() {

        AllMembersScreen.setExpandedUserId(expandedUserIdDelegate, null)
    }
}
