package com.example.paopao.features.search

import com.example.paopao.openim.SearchResultItemData

// Maps a lazy-list index to the content type of the chat history entry at that position.
internal class ChatHistoryContentTypeFunction(
    private val contentType: (SearchResultItemData) -> Any?,
    private val data: List<SearchResultItemData>,
) : Function1<Int, Any?> {
    /**
     * Rows with equal content types can reuse each other's composition in the lazy list.
     */
    override fun invoke(index: Int): Any? = contentType(data[index])
}
