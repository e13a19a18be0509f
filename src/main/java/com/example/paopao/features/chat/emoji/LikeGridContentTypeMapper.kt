/*
 * Turns a content-type function that takes an item into one that takes an index, by reading
 * items[index].
 */
package com.example.paopao.features.chat.emoji

internal class LikeGridContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
