/*
 * Wraps a scroll request to one index. invoke suspends while LazyListState animates to target, so
 * it has to be called from a coroutine.
 */
package com.example.paopao.features.group.members

import androidx.compose.foundation.lazy.LazyListState

/** 滚动列表到目标项 */
internal class ScrollToItemAction(
    private val listState: LazyListState,
    private val target: Int
) {
    suspend fun invoke() {
        listState.animateScrollToItem(target)
    }
}
