/*
 * Draws one group-type card of a lazy grid by index and routes its click to onSelect through a
 * remembered action.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class GroupTypeTabItem(
    private val items: List<GroupTypeItem>,
    private val selectedType: String,
    private val onSelect: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val type = items[index]
        GroupTypeCard(
            type = type,
            selected = selectedType == type.id,
            onClick = remember(onSelect, type) { GroupTypeSelectAction(onSelect, type) }
        )
    }
}
