/*
 * Turns a lazy list index into a key by applying the key lambda to the account at that index.
 */
package com.example.paopao.features.contacts

import com.example.paopao.api.model.NotificationAccountInfo

internal class NotificationAccountItemKey(
    private val key: (NotificationAccountInfo) -> Any,
    private val items: List<NotificationAccountInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
