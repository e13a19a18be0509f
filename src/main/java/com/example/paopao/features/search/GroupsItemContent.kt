/*
 * Looks up one group by index and shows it with SearchGroupItem, passing the query and reporting
 * clicks on that group to onGroupClick.
 */
package com.example.paopao.features.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.paopao.features.contacts.group.GroupItemUI

// Renders the group row at the given lazy-list index.
internal class GroupsItemContent(
    private val data: List<GroupItemUI>,
    private val query: String,
    private val onGroupClick: (GroupItemUI) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within data, or this read throws.
        val item = data[index]
        SearchGroupItem(
            group = item,
            query = query,
            onClick = { onGroupClick(item) },
        )
    }
}
