package com.example.paopao.features.search

import com.example.paopao.features.contacts.ContactItemUI

// Default content type for contact rows: always null.
internal object ContactsNullDefault : Function1<ContactItemUI, Nothing?> {
    /**
     * Returning null gives every contact row one shared content type.
     */
    override fun invoke(item: ContactItemUI): Nothing? = null
}
