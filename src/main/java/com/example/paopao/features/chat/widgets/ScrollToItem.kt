/*
 * Animates the list to item idx and suspends until the animation finishes or is cancelled.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToItem(listState: LazyListState, idx: Int) {
    listState.animateScrollToItem(idx)
}
