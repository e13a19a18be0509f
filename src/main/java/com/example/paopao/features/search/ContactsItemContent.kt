/*
 * Looks up one contact by index and shows it with SearchFriendItem, passing the query and
 * reporting clicks on that contact to onFriendClick.
 */
package com.example.paopao.features.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.paopao.features.contacts.ContactItemUI

// Renders the contact row at the given lazy-list index.
internal class ContactsItemContent(
    private val data: List<ContactItemUI>,
    private val query: String,
    private val onFriendClick: (ContactItemUI) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within data, or this read throws.
        val item = data[index]
        SearchFriendItem(
            contact = item,
            query = query,
            onClick = { onFriendClick(item) },
        )
    }
}
