package com.example.paopao.features.search

import com.example.paopao.api.model.FriendModel01
import com.example.paopao.api.model.GroupModel03
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.features.contacts.group.GroupItemUI

private fun FriendModel01.toContactUI(): ContactItemUI {
    // A blank nickname falls back to userId, so the section letter comes from the shown name.
    val displayName = nickname.ifBlank { userId }
    return ContactItemUI(
        userId = userId,
        nickname = displayName,
        avatarUrl = portrait,
        friendState = "",
        sectionLetter = computeSection(displayName)
    )
}

private fun GroupModel03.toGroupUI(): GroupItemUI {
    val displayName = groupName.ifBlank { groupId }
    // memberSize is text; a blank or non-numeric value gives 0 members, so "12" gives 12 and "abc"
    // gives 0.
    return GroupItemUI(
        groupId = groupId,
        groupName = displayName,
        avatarUrl = portrait,
        memberCount = memberSize.toIntOrNull() ?: 0,
        sectionLetter = computeSection(displayName)
    )
}
