/*
 * Maps a list index to a key by applying the given key function to items[i].
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.RechargeOrderItem

private class RechargeOrderItemKeyFromList(
    private val key: (Any?) -> Any,
    private val items: List<RechargeOrderItem>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
