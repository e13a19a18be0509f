/*
 * Adapts a per-gift span function to the index-based span lambda a lazy grid expects, passing the
 * scope and the gift at that index.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.example.paopao.api.model.GiftConfig

class GiftContentSpan(
    private val span: LazyGridItemSpanScope.(GiftConfig) -> GridItemSpan,
    private val items: List<GiftConfig>
) : LazyGridItemSpanScope.(Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items.get(index))
}
