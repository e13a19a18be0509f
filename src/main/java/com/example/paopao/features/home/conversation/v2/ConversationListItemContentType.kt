package com.example.paopao.features.home.conversation.v2

/**
 * 用于 LazyColumn 的 content-type 映射：按索引取出条目并交给 contentType 计算。
 */
internal class ConversationListItemContentType(
    private val contentType: (ListEntry) -> Any?,
    private val items: List<ListEntry>
) : (Int) -> Any? {
    /**
     * An out-of-range index throws from List.get, so indices must come from items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
