/*
 * Maps a list index to the content type that contentType returns for the item at that index.
 */
package com.example.paopao.features.profile.favorites

internal class FavoriteTypeTabContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
