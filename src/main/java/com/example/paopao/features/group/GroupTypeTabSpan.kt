/*
 * Adapts a per-group-type span function, which takes LazyGridItemSpanScope as receiver, to the
 * grid's index-based span callback.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class GroupTypeTabSpan(
    private val span: LazyGridItemSpanScope.(GroupTypeItem) -> GridItemSpan,
    private val items: List<GroupTypeItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Calls span on items[index] with the given scope as receiver.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
