/*
 * Adds one keyed row per group member to a lazy list, and tapping a row passes that member and its
 * mention text to onSelect.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal fun LazyListScope.memberItemsA(
    groupMemberList: List<AtMemberUI>,
    onSelect: (AtMemberUI, String) -> Unit,
) {
    // userID is the item key, so duplicate IDs in the list make Compose throw.
    items(groupMemberList, key = { it.userID }) { member ->
        MemberRow(member = member) {
            // The mention text is "@", the nickname and a trailing space, e.g. "@Ann ".
            onSelect(member, "@${member.nickname} ")
        }
    }
}
