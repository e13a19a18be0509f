/*
 * Defines the per-index composable that renders one grid item, plus a default implementation that
 * looks up the member at that index and draws either an add-member cell or a member cell.
 */
package com.example.paopao.features.rtc

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * LazyVerticalGrid item 内容 composable。
 */
internal fun interface GroupMemberGridItemContent {
    @Composable
    fun Content(
        scope: LazyGridItemScope,
        index: Int,
    )
}

/**
 * 默认 item content 实现：按 userID 是否为新增入口决定渲染 AddMemberCell 还是 GroupMemberCell。
 */
internal class GroupMemberGridContentForList(
    private val items: List<GroupCallMemberUI>,
    private val onAddMember: () -> Unit,
    private val isVideo: Boolean,
    private val onMemberTap: (GroupCallMemberUI) -> Unit,
) : GroupMemberGridItemContent {
    @Composable
    override fun Content(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val item = items[index]
        // The reserved userID "__add_member__" marks the placeholder entry; any other entry
        // renders as a member, and a tap passes that item to onMemberTap.
        if (item.userID == "__add_member__") {
            AddMemberCell(onAddMember)
        } else {
            GroupMemberCell(item, isVideo) { onMemberTap(item) }
        }
    }
}
