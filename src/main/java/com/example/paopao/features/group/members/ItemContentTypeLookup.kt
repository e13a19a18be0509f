package com.example.paopao.features.group.members

// Maps a list index to the content type of the item at that index.
class ItemContentTypeLookup(
    private val contentType: (AllMemberItemUI) -> Any?,
    private val items: List<AllMemberItemUI>,
) : (Int) -> Any? {
    /**
     * Reads items on each call, so index must be within its bounds.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
