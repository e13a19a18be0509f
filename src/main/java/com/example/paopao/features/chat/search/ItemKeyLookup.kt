package com.example.paopao.features.chat.search

/** Resolves the key of the item at the given index. */
class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must lie within items, else IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
