/*
 * Adapts an item-based content-type function to an index-based one by passing items[i] to
 * contentType.
 */
package com.example.paopao.features.group.members

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<AllMemberItemUI>
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
