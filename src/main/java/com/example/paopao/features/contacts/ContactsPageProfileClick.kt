/*
 * Click handler that pushes a friend profile screen onto the navigator with the contact's userID,
 * display name and face URL.
 */
package com.example.paopao.features.contacts

import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.features.profile.FriendProfileScreen

internal class ContactsPageProfileClick(
    private val navigator: Navigator,
    private val contact: ContactItemUI
) : () -> Unit {
    override fun invoke() {
        navigator.push(FriendProfileScreen(contact.userID, contact.showName, contact.faceURL))
    }
}
