/*
 * Renders one group row for a lazy list and, on tap, pushes that group's profile screen onto the
 * Voyager navigator, filled from the row's fields.
 */
package com.example.paopao.features.contacts.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.features.group.GroupProfileScreen

/** `LazyColumn` 的 itemContent：分组内最后一项不显示分隔线，点击进入群资料页 */
private class GroupItemContent(
    private val items: List<GroupItemUI>,
    private val sectionGroups: List<GroupItemUI>,
    private val navigator: Navigator,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val group = items[index]
        // The divider is hidden only for the section's last group: for a section [A1, A2, A3], A3
        // gets false. sectionGroups must be non-empty, or last() throws.
        val showDivider = sectionGroups.last().groupID != group.groupID
        GroupItemRow(group, showDivider) {
            navigator.push(
                GroupProfileScreen(
                    groupId = group.groupID,
                    groupName = group.groupName,
                    groupAvatar = group.faceURL,
                    memberCount = group.memberCount,
                    ownerUserId = "",
                    showLocalSystemActions = true,
                    openimGroupId = group.openimGroupId,
                ),
            )
        }
    }
}
