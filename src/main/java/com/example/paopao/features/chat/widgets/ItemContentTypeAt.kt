/*
 * Turns an item-based content-type lambda into an index-based one by reading items[index].
 */
package com.example.paopao.features.chat.widgets

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
