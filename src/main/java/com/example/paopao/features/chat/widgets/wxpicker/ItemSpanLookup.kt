/*
 * Adapts a per-asset span function to the grid's (scope, index) signature by passing the scope
 * through with items[index], so the index must lie within items.
 */
package com.example.paopao.features.chat.widgets.wxpicker

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** 按下标查找对应条目的 span */
private class ItemSpanLookup(
    private val span: (LazyGridItemSpanScope, WxAsset) -> GridItemSpan,
    private val items: List<WxAsset>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
