/*
 * Sends a block or unblock request for the peer; if it throws, isBlocked is set back to !block and
 * a failure toast shows.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.FriendApi
import com.example.paopao.core.ui.AppToast

suspend fun syncBlock(screen: ChatDetailScreen, block: Boolean, isBlocked: androidx.compose.runtime.MutableState<Boolean>) {
    try { if (block) FriendApi.addBlack(screen.peerUserID) else FriendApi.removeBlack(screen.peerUserID) } catch (_: Exception) { isBlocked.value = !block; AppToast.show("操作失败") }
}
