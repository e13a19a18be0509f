/*
 * Scrolls back to the top only when the user is already near it.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.foundation.lazy.LazyListState

/**
 * 存在首项且列表仍靠近顶部（首个可见项索引 <= 2）时，动画滚动回第 0 项。
 */
private suspend fun scrollToTopIfNearStart(
    firstEntryKey: String?,
    mergedEntries: List<ListEntry>,
    listState: LazyListState
) {
    if (firstEntryKey == null) return
    if (mergedEntries.isEmpty()) return

    val firstIndex = listState.firstVisibleItemIndex
    // A first visible index of 3 or more means the user has scrolled away, so the position is
    // kept. For example, index 2 animates to 0, while index 5 stays.
    if (firstIndex <= 2) {
        listState.animateScrollToItem(0)
    }
}
