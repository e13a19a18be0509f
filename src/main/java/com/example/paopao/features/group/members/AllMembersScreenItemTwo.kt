/*
 * Builds the content of one member row in a lazy list: the index selects a member, the screen
 * model decides which actions that member allows, and MemberRow receives those flags with callback
 * objects. Expansion and the four pending actions live in caller-owned MutableState holders shared
 * across rows, so a callback fired in one row can change the state every row reads.
 */
package com.example.paopao.features.group.members

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.navigator.Navigator

class AllMembersScreenItemTwo(
    private val items: List<AllMemberItemUI>,
    private val screenModel: AllMembersScreenModel,
    private val screen: AllMembersScreen,
    private val navigator: Navigator,
    private val expandedUserIdDelegate: androidx.compose.runtime.MutableState<String?>,
    private val pendingKickDelegate: androidx.compose.runtime.MutableState<AllMemberItemUI?>,
    private val pendingSetAdminDelegate: androidx.compose.runtime.MutableState<AllMemberItemUI?>,
    private val pendingCancelAdminDelegate: androidx.compose.runtime.MutableState<AllMemberItemUI?>,
    private val pendingMuteDelegate: androidx.compose.runtime.MutableState<AllMemberItemUI?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items is indexed directly, so the index must be below its size or the call throws.
        val item = items[index]
        // Because all rows read one shared id, at most the rows with that userId appear expanded,
        // and null expands none.
        val isExpanded = expandedUserIdDelegate.value == item.userId
        
        val canSwipe = screenModel.canSwipe(item)
        val canKick = screenModel.canKick(item)
        val canSetAdmin = screenModel.canSetAdmin(item)
        val canCancelAdmin = screenModel.canCancelAdmin(item)
        val canMute = screenModel.canMute(item)
        val isMuted = screenModel.isMuted(item)
        
        // Each callback is remembered under the values it captures, so it is rebuilt only when
        // those change; the collapse callback captures just the shared id holder and has no keys.
        MemberRow(
            item = item,
            muteUntilLabel = "",
            isExpanded = isExpanded,
            canSwipe = canSwipe,
            canKick = canKick,
            canSetAdmin = canSetAdmin,
            canCancelAdmin = canCancelAdmin,
            canMute = canMute,
            isMuted = isMuted,
            onClickMore = remember(item) { ToggleExpanded(item, expandedUserIdDelegate) },
            onDismissMenu = remember { CollapseExpanded(expandedUserIdDelegate) },
            onRequestKick = remember(item) { RequestKick(item, expandedUserIdDelegate, pendingKickDelegate) },
            onRequestSetAdmin = remember(item) { RequestSetAdmin(item, expandedUserIdDelegate, pendingSetAdminDelegate) },
            onRequestCancelAdmin = remember(item) { RequestCancelAdmin(item, expandedUserIdDelegate, pendingCancelAdminDelegate) },
            onRequestMute = remember(item) { RequestMute(item, expandedUserIdDelegate, pendingMuteDelegate) },
            onSwipeAction = remember(screenModel, item) { SwipeAction(screenModel, item, expandedUserIdDelegate) },
            onOpenMember = remember(screen, navigator, item) { OpenMember(screen, navigator, item) }
        )
    }
}
