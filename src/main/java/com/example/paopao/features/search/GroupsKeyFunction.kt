package com.example.paopao.features.search

import com.example.paopao.features.contacts.group.GroupItemUI

// Maps a lazy-list index to the key of the group at that position.
internal class GroupsKeyFunction(
    private val key: (GroupItemUI) -> Any?,
    private val data: List<GroupItemUI>,
) : Function1<Int, Any?> {
    /**
     * Index must lie in 0 until data.size, or lookup throws.
     */
    override fun invoke(index: Int): Any? = key(data[index])
}
