/*
 * Keeps one header lambda for each search section (contacts, group chats, chat records), each
 * drawing SearchSectionHeader with a fixed title; the getters hand back the same stored instance
 * on every read.
 */
package com.example.paopao.features.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    private val contactsHeaderLambda: @Composable() LazyItemScope.() -> Unit = {
        SearchSectionHeader("联系人")
    }

    private val groupsHeaderLambda: @Composable() LazyItemScope.() -> Unit = {
        SearchSectionHeader("群聊")
    }

    private val chatRecordsHeaderLambda: @Composable() LazyItemScope.() -> Unit = {
        SearchSectionHeader("聊天记录")
    }

    /**
     * Returns the stored lambda, never a new one.
     */
    internal val contactsHeader: @Composable() LazyItemScope.() -> Unit
        get() = contactsHeaderLambda

    internal val groupsHeader: @Composable() LazyItemScope.() -> Unit
        get() = groupsHeaderLambda

    internal val chatRecordsHeader: @Composable() LazyItemScope.() -> Unit
        get() = chatRecordsHeaderLambda
}
