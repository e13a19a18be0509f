/*
 * Renders the search result at a lazy-list index as a ResultRow, passing the query, group flag and
 * a click callback bound to that item; invoke takes the scope, index, composer and changed flags
 * like lazy list item content.
 */
package com.example.paopao.features.chat.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.example.paopao.features.chat.MessageItemUI

class ResultItemContent(
    private val items: List<Any>,
    private val query: String,
    private val isGroup: Boolean,
    private val onItemClick: (MessageItemUI) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Each element must be a MessageItemUI, else the cast throws.
        val item = items[index] as MessageItemUI
        val content: @Composable () -> Unit = {
            ResultRow(
                item = item,
                query = query,
                isGroup = isGroup,
                onClick = { onItemClick(item) },
            )
        }
        // Runs the composable content with the composer handed in by the lazy list.
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
