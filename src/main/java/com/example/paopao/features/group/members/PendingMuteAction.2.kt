/*
 * Starts a mute request without muting anyone. It clears expandedUserId, then stores ui in
 * pendingMute so that whoever observes pendingMute sees which member was chosen.
 */
package com.example.paopao.features.group.members

import androidx.compose.runtime.MutableState

internal class PendingMuteAction(
    private val ui: AllMemberItemUI,
    private val expandedUserId: MutableState<String?>,
    private val pendingMute: MutableState<AllMemberItemUI?>
) : () -> Unit {
    override fun invoke() {
        expandedUserId.value = null
        pendingMute.value = ui
    }
}
