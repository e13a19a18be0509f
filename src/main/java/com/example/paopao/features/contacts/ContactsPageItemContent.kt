/*
 * Renders one contact row in a lazy list, with a divider flag and a remembered click handler that
 * opens the contact's profile.
 */
package com.example.paopao.features.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.features.contacts.widgets.ContactItemRow

@Composable
internal fun ContactsPageItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<ContactItemUI>,
    sectionContacts: List<ContactItemUI>,
    navigator: Navigator
) {
    val contact = items[index]
    // Hides the divider when this contact shares its userID with the section's last entry; an
    // empty sectionContacts makes last() throw.
    val showDividerExceptLast = sectionContacts.last().userID != contact.userID
    val onClick = remember(navigator, contact) { ContactsPageProfileClick(navigator, contact) }
    ContactItemRow(contact, showDividerExceptLast, onClick)
}
