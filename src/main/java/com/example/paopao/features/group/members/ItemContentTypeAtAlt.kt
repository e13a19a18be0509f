/*
 * Turns an item-to-content-type function into an index lookup; an index outside items makes the
 * list lookup throw.
 */
package com.example.paopao.features.group.members

internal class ItemContentTypeAtAlt(
    private val contentType: (Any?) -> Any?,
    private val items: List<AllMemberItemUI>
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
