/*
 * Draws one row of a lazily listed number-mall grid, where items already holds the rows. invoke
 * takes row i and gives every card and every filler spacer weight 1f, so all cells share the width
 * equally. Each card's click goes to numberMallItemAction, which passes the item and the three
 * shared states to NumberMallItemSelector.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.api.model.NumberMallItem

/** 号码商城项内容：每行最多 3 张卡片，不足的用占位补齐 */
private class NumberMallScreenItemContent(
    private val items: List<List<NumberMallItem>>,
    private val selectedItemState: MutableState<NumberMallItem?>,
    private val groupIdInputState: MutableState<String>,
    private val showSheetState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // i must lie in 0 until items.size, or indexing throws.
        val row = items[i]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEach { item ->
                NumberMallCardVertical(
                    item = item,
                    modifier = Modifier.weight(1f),
                    onClick = { numberMallItemAction(item, selectedItemState, groupIdInputState, showSheetState) },
                )
            }
            // A row of 2 adds one spacer, so each card keeps a third of the width. Rows of 3 or
            // more add none.
            repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}

private fun numberMallItemAction(
    item: NumberMallItem,
    selectedItem: MutableState<NumberMallItem?>,
    groupIdInput: MutableState<String>,
    showSheet: MutableState<Boolean>,
) = NumberMallItemSelector(item, selectedItem, groupIdInput, showSheet)()
