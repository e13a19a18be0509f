/*
 * Adapts a per-contact contentType lambda to the index-based form that lazy list items expect.
 */
package com.example.paopao.features.contacts

internal class ContactsPageItemContentType(
    private val contentType: (ContactItemUI) -> Any?,
    private val items: List<ContactItemUI>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
