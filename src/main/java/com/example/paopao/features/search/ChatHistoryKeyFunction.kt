package com.example.paopao.features.search

import com.example.paopao.openim.SearchResultItemData

// Maps a lazy-list index to the key of the chat history entry at that position.
internal class ChatHistoryKeyFunction(
    private val key: (SearchResultItemData) -> Any?,
    private val data: List<SearchResultItemData>,
) : Function1<Int, Any?> {
    /**
     * Index must lie in 0 until data.size, or data[index] throws.
     */
    override fun invoke(index: Int): Any? = key(data[index])
}
