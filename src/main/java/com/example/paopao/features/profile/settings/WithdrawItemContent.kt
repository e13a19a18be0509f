/*
 * Renders the withdraw record at index i as a WithdrawCard, and no click action is passed to the
 * card.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.paopao.api.model.WithdrawRecord

private class WithdrawItemContent(
    private val items: List<WithdrawRecord>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val record = items[i]
        WithdrawCard(record)
    }
}
