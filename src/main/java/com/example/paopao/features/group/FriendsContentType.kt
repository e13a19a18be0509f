/*
 * Adapts a per-contact content-type function to the index-based form a lazy list asks for, reading
 * items[index].
 */
package com.example.paopao.features.group

import com.example.paopao.features.contacts.ContactItemUI

private class FriendsContentType(
    private val contentType: (ContactItemUI) -> Any?,
    private val items: List<ContactItemUI>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
