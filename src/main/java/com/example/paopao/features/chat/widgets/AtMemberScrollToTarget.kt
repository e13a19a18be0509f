/*
 * Animates a lazy list so that it scrolls three items beyond the target index.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToTarget(
    listState: LazyListState,
    targetIndex: Int,
) {
    // For example, a targetIndex of 5 scrolls to item 8.
    listState.animateScrollToItem(targetIndex + 3)
}
