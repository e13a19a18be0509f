/*
 * Renders one row of a lazy friend list by index. It marks the contact selected when its userID is
 * in selectedIDs and wires clicks to onToggle.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.paopao.features.contacts.ContactItemUI

private class FriendItem(
    private val items: List<ContactItemUI>,
    private val selectedIDs: Set<String>,
    private val onToggle: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val friend = items[index]
        FriendSelectItem(
            friend = friend,
            selected = selectedIDs.contains(friend.userID),
            onClick = remember(onToggle, friend) { FriendSelectAction(onToggle, friend) }
        )
    }
}
