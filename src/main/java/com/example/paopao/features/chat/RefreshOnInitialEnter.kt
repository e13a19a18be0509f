/*
 * Skips refreshing on the first entry only, then clears the flag so later entries refresh group
 * and friend info.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState

private suspend fun refreshOnInitialEnter(model: ChatScreenModel, isInitialEnter: MutableState<Boolean>) {

    if (!isInitialEnter.value) {
        // 非首次进入：按需刷新群信息和好友信息
        model.refreshGroupInfoIfNeeded()
        model.refreshFriendInfoIfNeeded()
    }
    isInitialEnter.value = false


}
