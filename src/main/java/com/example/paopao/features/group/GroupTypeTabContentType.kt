/*
 * Maps a grid index to the content type of the group type at that index.
 */
package com.example.paopao.features.group

private class GroupTypeTabContentType(
    private val contentType: (GroupTypeItem) -> Any?,
    private val items: List<GroupTypeItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
