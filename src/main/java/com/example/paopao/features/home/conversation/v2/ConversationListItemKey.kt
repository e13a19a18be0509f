package com.example.paopao.features.home.conversation.v2

/**
 * Stable key for LazyColumn: maps an index to the key of the entry at that index.
 */
internal class ConversationListItemKey(
    private val key: (ListEntry) -> Any,
    private val items: List<ListEntry>
) : (Int) -> Any {
    /**
     * Index must lie within items; List.get throws for out-of-range values.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
