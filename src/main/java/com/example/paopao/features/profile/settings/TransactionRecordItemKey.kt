/*
 * Turns a per-item key function into an index-based one by looking each index up in items.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.api.model.TransactionRecord

class TransactionRecordItemKey(
    private val key: (Any?) -> Any,
    private val items: List<TransactionRecord>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
