package com.example.paopao.features.search

import com.example.paopao.features.contacts.ContactItemUI

// Maps a lazy-list index to the key of the contact at that position.
internal class ContactsKeyFunction(
    private val key: (ContactItemUI) -> Any?,
    private val data: List<ContactItemUI>,
) : Function1<Int, Any?> {
    /**
     * Index must lie in 0 until data.size, or data[index] throws.
     */
    override fun invoke(index: Int): Any? = key(data[index])
}
