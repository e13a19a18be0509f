/*
 * Turns a per-contact key function into an index-based one by looking up items[index].
 */
package com.example.paopao.features.group

import com.example.paopao.features.contacts.ContactItemUI

private class FriendsKey(
    private val key: (ContactItemUI) -> Any,
    private val items: List<ContactItemUI>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
