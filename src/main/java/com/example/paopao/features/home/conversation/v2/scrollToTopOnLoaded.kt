/*
 * Jumps to the first item without animation once loading has settled, unlike the animated scroll
 * used near the start of the list.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.example.paopao.features.home.conversation.ConversationItemUI

/**
 * 不在首次加载/刷新中且列表非空时，滚动到第 0 项。
 */
private suspend fun scrollToTopOnLoaded(
    listState: LazyListState,
    isInitialLoading: State<Boolean>,
    isRefreshing: State<Boolean>,
    conversations: State<List<ConversationItemUI>>
) {
    // All three states are read once up front, so each one is a snapshot taken at call time.
    val isLoading = isInitialLoading.value
    val isRefreshingNow = isRefreshing.value
    val isEmpty = conversations.value.isEmpty()

    if (isLoading || isRefreshingNow) return
    if (isEmpty) return

    // scrollToItem jumps instantly, whatever the current scroll position.
    listState.scrollToItem(0)
}
