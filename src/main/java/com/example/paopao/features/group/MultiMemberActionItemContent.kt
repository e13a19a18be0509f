/*
 * Renders one row of a lazy multi-select member list by index, treating the selection map shared
 * with the caller as the source of truth. Tapping an actionable member adds or removes its userId
 * entry, which recomposes the row with the new state.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

class MultiMemberActionItemContent(
    private val items: List<GroupMemberItemUI>,
    private val selectedIDs: SnapshotStateMap<String, GroupMemberItemUI>,
    private val screen: MultiMemberActionScreen
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val selected = selectedIDs.containsKey(item.userId)
        // Toggles selection; non-actionable members can't be selected
        val onClick: () -> Unit = remember(item, selected) {
            {
                if (item.isActionable) {
                    if (selected) {
                        selectedIDs.remove(item.userId)
                    } else {
                        selectedIDs[item.userId] = item
                    }
                }
            }
        }
        screen.MultiSelectMemberRow(item, selected, onClick)
    }
}
