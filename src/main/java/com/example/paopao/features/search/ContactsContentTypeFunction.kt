package com.example.paopao.features.search

import com.example.paopao.features.contacts.ContactItemUI

// Maps a lazy-list index to the content type of the contact at that position.
internal class ContactsContentTypeFunction(
    private val contentType: (ContactItemUI) -> Any?,
    private val data: List<ContactItemUI>,
) : Function1<Int, Any?> {
    /**
     * Rows with equal content types can reuse each other's composition in lazy lists.
     */
    override fun invoke(index: Int): Any? = contentType(data[index])
}
