/*
 * Turns a list index into a non-null key by passing items[i] to the supplied key function.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.WithdrawRecord

private class WithdrawItemKeyFromList(
    private val key: (Any?) -> Any,
    private val items: List<WithdrawRecord>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
