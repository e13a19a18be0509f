package com.example.paopao.features.search

import com.example.paopao.features.contacts.group.GroupItemUI

// Default content type for group rows: always null.
internal object GroupsNullDefault : Function1<GroupItemUI, Nothing?> {
    /**
     * Returning null gives every group row one shared content type.
     */
    override fun invoke(item: GroupItemUI): Nothing? = null
}
