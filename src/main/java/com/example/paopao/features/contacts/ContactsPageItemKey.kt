/*
 * Maps a lazy list index to its contact's key through the supplied lambda.
 */
package com.example.paopao.features.contacts

internal class ContactsPageItemKey(
    private val key: (ContactItemUI) -> Any,
    private val items: List<ContactItemUI>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
