/*
 * Mutes a member immediately with no confirmation step. It first clears expandedUserId, which
 * collapses any open row, then calls screenModel.muteMember with ui.userId and 0L.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

internal class MuteMemberAction(
    private val screenModel: AllMembersScreenModel,
    private val ui: AllMemberItemUI,
    private val expandedUserId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        expandedUserId.value = null
        screenModel.muteMember(ui.userId, 0L)
    }
}
