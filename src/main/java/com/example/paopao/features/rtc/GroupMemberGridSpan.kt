/*
 * Fits an item-aware span function to the grid's (scope, index) span callback by looking up the
 * member at that index and passing all three along; the index must be within items.
 */
package com.example.paopao.features.rtc

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * LazyVerticalGrid span 生成器。返回 item 占据的 grid 列数。
 */
internal class GroupMemberGridSpan(
    private val span: (scope: LazyGridItemSpanScope, index: Int, item: GroupCallMemberUI) -> GridItemSpan,
    private val items: List<GroupCallMemberUI>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
