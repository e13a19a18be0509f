/*
 * Turns a per-item content-type function into an index-based one by looking each index up in
 * items.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.TransactionRecord

class TransactionRecordItemType(
    private val contentType: (Any?) -> Any?,
    private val items: List<TransactionRecord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
