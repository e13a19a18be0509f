package com.example.paopao.features.search

import com.example.paopao.features.contacts.group.GroupItemUI

// Maps a lazy-list index to the content type of the group at that position.
internal class GroupsContentTypeFunction(
    private val contentType: (GroupItemUI) -> Any?,
    private val data: List<GroupItemUI>,
) : Function1<Int, Any?> {
    /**
     * Rows with equal content types can reuse each other's composition in lazy lists.
     */
    override fun invoke(index: Int): Any? = contentType(data[index])
}
