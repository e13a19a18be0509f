/*
 * Maps a list index to the key that key returns for the item at that index.
 */
package com.example.paopao.features.profile.favorites

internal class FavoriteTypeTabKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
