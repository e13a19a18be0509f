/*
 * Click handler that passes the bound friend's userID to onToggle when invoked.
 */
package com.example.paopao.features.group

import com.example.paopao.features.contacts.ContactItemUI

internal class FriendSelectAction(
    private val onToggle: (String) -> Unit,
    private val friend: ContactItemUI
) : () -> Unit {
    override fun invoke() = onToggle(friend.userID)
}
