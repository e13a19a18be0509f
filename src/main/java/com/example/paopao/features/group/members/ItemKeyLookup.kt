package com.example.paopao.features.group.members

// Maps a list index to the key of the item at that index.
class ItemKeyLookup(
    private val key: (AllMemberItemUI) -> Any,
    private val items: List<AllMemberItemUI>,
) : (Int) -> Any {
    /**
     * Keys must be unique across items; duplicate keys make lazy lists throw.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
