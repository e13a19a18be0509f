/*
 * Renders one row of the group member list for a given index. It combines the member at that index
 * with the current search query, the shared expanded-row id and per-member permission checks from
 * screenModel. The row's callbacks are small action objects that write into shared MutableState
 * holders. The pending* states record which member is waiting on a confirmation, and
 * expandedUserId records which row is open.
 */
package com.example.paopao.features.group.members

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import cafe.adriel.voyager.navigator.Navigator

/**
 * The MutableState fields are shared with the caller. Writes made by the actions are therefore
 * visible to every row that reads them and to the screen that owns them.
 */
internal class MemberItemContent(
    private val items: List<AllMemberItemUI>,
    private val screenModel: AllMembersScreenModel,
    private val screen: AllMembersScreen,
    private val navigator: Navigator,
    private val query: State<String>,
    private val expandedUserId: MutableState<String?>,
    private val pendingKick: MutableState<AllMemberItemUI?>,
    private val pendingSetAdmin: MutableState<AllMemberItemUI?>,
    private val pendingCancelAdmin: MutableState<AllMemberItemUI?>,
    private val pendingMute: MutableState<AllMemberItemUI?>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        val ui = items[i]
        val currentQuery = query.value

        // A single stored id means at most one member, the one whose userId matches, is shown
        // expanded. Storing another id switches the expansion to that row.
        val expanded = expandedUserId.value == ui.userId
        // 各项操作权限
        val canSwipe = screenModel.canSwipe(ui)
        val canKick = screenModel.canKick(ui)
        val canSetAdmin = screenModel.canSetAdmin(ui)
        val canCancelAdmin = screenModel.canCancelAdmin(ui)
        val canMute = screenModel.canMute(ui)
        val isMuted = screenModel.isMuted(ui)

        // remember keyed on ui rebuilds a callback only when this row's member changes, so the
        // same objects are reused across recompositions. CollapseExpandedAction holds nothing
        // row-specific, so it is kept for the row's lifetime.
        MemberRow(
            ui = ui,
            query = currentQuery,
            expanded = expanded,
            canSwipe = canSwipe,
            canKick = canKick,
            canShowAdminActions = canSetAdmin,
            canCancelAdmin = canCancelAdmin,
            canMute = canMute,
            isMuted = isMuted,
            onToggleExpand = remember(ui) { ToggleExpandedAction(ui, expandedUserId) },
            onCollapseExpand = remember { CollapseExpandedAction(expandedUserId) },
            onKickClick = remember(ui) { KickRequestAction(ui, expandedUserId, pendingKick) },
            onSetAdminClick = remember(ui) { SetAdminRequestAction(ui, expandedUserId, pendingSetAdmin) },
            onCancelAdminClick = remember(ui) { CancelAdminRequestAction(ui, expandedUserId, pendingCancelAdmin) },
            onMuteClick = remember(ui) { MuteRequestAction(ui, expandedUserId, pendingMute) },
            onMuteUserClick = remember(screenModel, ui) { MuteMemberFromListAction(screenModel, ui, expandedUserId) },
            onProfileClick = remember(screen, navigator, ui) { OpenProfileFromListAction(screen, navigator, ui) }
        )
    }
}
