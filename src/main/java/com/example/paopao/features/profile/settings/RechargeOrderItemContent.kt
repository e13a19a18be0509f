/*
 * Renders the recharge order at index i as a RechargeOrderCard, and a click on the card pushes
 * that order's detail screen.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.paopao.api.model.RechargeOrderItem
import com.example.paopao.core.navigation.AppNavigator

private class RechargeOrderItemContent(
    private val items: List<RechargeOrderItem>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        RechargeOrderCard(
            item,
            {
                // A blank merchant order number, whether empty or all spaces, falls back to the
                // item id as the order number.
                val orderNo = item.merchantOrderNo.ifBlank { item.id }
                AppNavigator.push(RechargeRecordDetailScreen(orderNo))
            }
        )
    }
}
