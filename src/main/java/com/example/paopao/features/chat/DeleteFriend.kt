/*
 * Deletes the peer as a friend and leaves the screen; on failure it stays put and shows a toast.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.FriendApi
import com.example.paopao.core.ui.AppToast

suspend fun deleteFriend(screen: ChatDetailScreen, navigator: cafe.adriel.voyager.navigator.Navigator) { try { FriendApi.delFriend(screen.peerUserID); navigator.pop() } catch (_: Exception) { AppToast.show("操作失败") } }
