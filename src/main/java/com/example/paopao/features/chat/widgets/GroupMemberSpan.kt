/*
 * Adapts a per-User span function to an index-based span lambda, passing the grid's span scope
 * along with the User at that index.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GroupMemberSpan(
    private val span: LazyGridItemSpanScope.(User) -> GridItemSpan,
    private val items: List<User>
) : LazyGridItemSpanScope.(Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items.get(index))
}
