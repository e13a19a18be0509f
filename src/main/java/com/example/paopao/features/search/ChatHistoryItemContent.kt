/*
 * Looks up one chat history result by index and shows it with ChatHistoryResultItem, passing the
 * query and reporting clicks on that result to onChatHistoryClick.
 */
package com.example.paopao.features.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.paopao.openim.SearchResultItemData

// Renders the chat history row at the given lazy-list index.
internal class ChatHistoryItemContent(
    private val data: List<SearchResultItemData>,
    private val query: String,
    private val onChatHistoryClick: (SearchResultItemData) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within data, or this read throws.
        val item = data[index]
        ChatHistoryResultItem(
            item = item,
            query = query,
            onClick = { onChatHistoryClick(item) },
        )
    }
}
