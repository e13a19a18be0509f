/*
 * Sends the peer's do-not-disturb flag as "Y" or "N"; on any exception, isMuted reverts to !mute
 * and a toast shows.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.FriendApi
import com.example.paopao.core.ui.AppToast

suspend fun syncMute(screen: ChatDetailScreen, mute: Boolean, isMuted: androidx.compose.runtime.MutableState<Boolean>) {
    try { FriendApi.setDisturb(screen.peerUserID, if (mute) "Y" else "N") } catch (_: Exception) { isMuted.value = !mute; AppToast.show("操作失败") }
}
