/*
 * Maps a list index to a content type by applying the given function to items[i], so i must be a
 * valid index.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.RechargeOrderItem

private class RechargeOrderItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<RechargeOrderItem>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
