/*
 * Suspends while the pager animates its scroll to the given page index.
 */
package com.example.paopao.features.contacts

import androidx.compose.foundation.pager.PagerState

internal suspend fun ContactsTabScrollToPage(pagerState: PagerState, idx: Int) {
    pagerState.animateScrollToPage(idx)
}
