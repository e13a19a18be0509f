/*
 * Renders one transaction record by index as a RecordCard whose click pushes the detail screen for
 * that record's id.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.paopao.api.model.TransactionRecord
import com.example.paopao.core.navigation.AppNavigator

class TransactionRecordItemContent(private val items: List<TransactionRecord>) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // i must lie within items, or the lookup throws.
        val item = items[i]
        RecordCard(item, {
            AppNavigator.push(TransactionRecordDetailScreen(item.id))
        })
    }
}
