/*
 * Maps a list index to the key that key computes for items[i].
 */
package com.example.paopao.features.group.members

internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<AllMemberItemUI>
) : (Int) -> Any? {
    override fun invoke(i: Int) = key(items[i])
}
