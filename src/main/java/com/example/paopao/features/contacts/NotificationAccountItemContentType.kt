/*
 * Adapts a per-account contentType lambda to the index-based function that lazy list items expect,
 * looking up the account by index.
 */
package com.example.paopao.features.contacts

import com.example.paopao.api.model.NotificationAccountInfo

internal class NotificationAccountItemContentType(
    private val contentType: (NotificationAccountInfo) -> Any?,
    private val items: List<NotificationAccountInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
