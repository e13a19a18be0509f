/*
 * Turns a list index into a content type by passing items[i] to the supplied function.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.WithdrawRecord

private class WithdrawItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<WithdrawRecord>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
