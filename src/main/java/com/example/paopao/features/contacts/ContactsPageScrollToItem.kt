/*
 * Suspends while the lazy list animates its scroll to the target item index.
 */
package com.example.paopao.features.contacts

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun ContactsPageScrollToItem(listState: LazyListState, target: Int) {
    listState.animateScrollToItem(target)
}
