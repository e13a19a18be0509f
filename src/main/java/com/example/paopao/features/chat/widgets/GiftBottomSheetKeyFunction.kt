/*
 * Maps a list index to the key computed from the item at that position. An index outside the list
 * throws instead of returning a key.
 */
package com.example.paopao.features.chat.widgets

class GiftBottomSheetKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
