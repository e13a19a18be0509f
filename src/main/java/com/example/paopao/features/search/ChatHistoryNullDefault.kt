package com.example.paopao.features.search

import com.example.paopao.openim.SearchResultItemData

// Default content type for chat history rows: always null.
internal object ChatHistoryNullDefault : Function1<SearchResultItemData, Nothing?> {
    /**
     * Returning null gives every chat history row one shared content type.
     */
    override fun invoke(item: SearchResultItemData): Nothing? = null
}
