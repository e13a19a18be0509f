/*
 * Builds a two-step group-creation screen on top of CreateGroupScreenModel, which owns the friends
 * list, the selected user IDs, the search query and the chosen group type as observable state.
 * Content collects that state, filters the friends locally and shows one of two tabs picked by a
 * purely local selectedTab value. Search edits, selection toggles and type choices go straight
 * back to the model, and the model state flows back down to recompose the tabs. The bottom bar's
 * confirm button calls model.createGroup with a callback that pops the navigator, while its back
 * button only resets the tab.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.features.contacts.ContactItemUI
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2

// ── 创建群聊页（两步式：选联系人 → 选群聊类型） ─────────────────────────────
class CreateGroupScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel ties the model to this Voyager screen, so selections and the query
        // survive recomposition rather than being recreated on every pass.
        val model = rememberScreenModel { CreateGroupScreenModel() }

        val friends by model.friends.collectAsState()
        val selectedUserIDs by model.selectedUserIDs.collectAsState()
        val searchQuery by model.searchQuery.collectAsState()
        val selectedGroupType by model.selectedGroupType.collectAsState()

        // 0 means the contact step and 1 means the group-type step. The value lives only in
        // composition, not in the model.
        var selectedTab by remember { mutableStateOf(0) }

        // Recomputed only when friends or searchQuery changes. A blank query returns the full
        // list. Otherwise it does a case-insensitive substring match on showName or userID after
        // trimming, so " AL " matches a friend shown as "Alice".
        val filteredFriends = remember(friends, searchQuery) {
            if (searchQuery.isBlank()) friends
            else friends.filter {
                it.showName.lowercase().contains(searchQuery.trim().lowercase()) ||
                    it.userID.lowercase().contains(searchQuery.trim().lowercase())
            }
        }

        // endY is in pixels, so on screens taller than 800px the lower part is filled with
        // BgGradientEnd.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(BgGradientStart, BgGradientMid, BgGradientEnd),
                        startY = 0f,
                        endY = 800f,
                    ),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping a tab title switches steps directly, without checking whether any members
            // have been selected.
            CreateGroupTopBar(
                selectedTab = selectedTab,
                onTabSelected = { selectedTab = it },
                onNavigationClick = { navigator.pop() },
            )

            // weight(1f) gives the tab content all height left between the two bars, which keeps
            // the bottom bar pinned to the bottom.
            Box(modifier = Modifier.weight(1f)) {
                // Only 0 and 1 are ever assigned, and any other value would leave this area empty.
                when (selectedTab) {
                    0 -> SelectPeopleTab(
                        friends = filteredFriends,
                        selectedUserIDs = selectedUserIDs,
                        searchQuery = searchQuery,
                        onSearchQueryChange = { model.updateQuery(it) },
                        onToggleSelect = { model.toggleSelect(it) },
                    )
                    1 -> GroupTypeTab(
                        groupTypes = model.groupTypes,
                        selectedGroupType = selectedGroupType,
                        onSelectGroupType = { model.selectGroupType(it) },
                    )
                }
            }

            // The bottom bar gets only booleans derived from model state. On the first step,
            // confirm calls the same createGroup path as "完成".
            CreateGroupBottomBar(
                selectedTab = selectedTab,
                isSelectMembersNotEmpty = selectedUserIDs.isNotEmpty(),
                isSelectGroupTypeNotEmpty = selectedGroupType != null,
                onConfirm = { model.createGroup { navigator.pop() } },
                onBack = { selectedTab = 0 },
            )
        }
    }
}

/** 顶部栏：返回 + 两个步骤 Tab（选联系人 / 群聊类型） */
@Composable
private fun CreateGroupTopBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    onNavigationClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF5F5F7)).clickable { onNavigationClick() },
            contentAlignment = Alignment.Center
        ) {
            // TextPrimary is passed positionally as the icon tint.
            Icon(Iconsax.Outline.ArrowLeft2, "返回", Modifier.size(20.dp), TextPrimary)
        }
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The list position of each label doubles as its tab value, so reordering the labels
            // changes which step each one opens.
            listOf("选择联系人", "群聊类型").forEachIndexed { index, label ->
                val selected = index == selectedTab
                Text(
                    label,
                    Modifier.clip(RoundedCornerShape(8.dp))
                        .clickable { onTabSelected(index) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = if (selected) TextPrimary else TextTertiary,
                    fontSize = if (selected) 17.sp else 15.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                )
            }
        }
        // 与左侧返回按钮等宽，使 Tab 居中
        Spacer(Modifier.width(36.dp))
    }
}

/** 第一步：搜索 + 好友多选列表 */
@Composable
private fun SelectPeopleTab(
    friends: List<ContactItemUI>,
    selectedUserIDs: Set<String>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onToggleSelect: (String) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        SelectFriendsSearchBar(query = searchQuery, onQueryChange = onSearchQueryChange)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            // Keying by userID keeps each row's identity stable while filtering adds and removes
            // rows. Compose requires these keys to be unique, so duplicate userIDs in the list
            // would fail at runtime. isAlreadyMember is always false on this screen.
            items(friends, key = { it.userID }) { friend ->
                FriendSelectItem(
                    contact = friend,
                    isSelected = friend.userID in selectedUserIDs,
                    isAlreadyMember = false,
                    onToggle = { onToggleSelect(friend.userID) },
                )
            }
        }
    }
}

/** 第二步：群聊类型网格 */
@Composable
private fun GroupTypeTab(
    groupTypes: List<GroupTypeItem>,
    selectedGroupType: String?,
    onSelectGroupType: (String) -> Unit,
) {
    // Two fixed columns, so cards split the width evenly whatever the screen size.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Selection compares ids, so one id selected in the model highlights exactly the card
        // whose id equals it.
        items(groupTypes, key = { it.id }) { type ->
            GroupTypeCard(
                type = type,
                selected = selectedGroupType == type.id,
                onClick = { onSelectGroupType(type.id) }
            )
        }
    }
}

/** 群聊类型卡片：emoji + 名称，选中时描边高亮 */
@Composable
internal fun GroupTypeCard(type: GroupTypeItem, selected: Boolean, onClick: () -> Unit) {
    // The selected state changes three things at once: a 10% AccentCyan fill, an AccentCyan border
    // and AccentCyan text. Unselected cards use SurfaceWhite with a DividerColor border.
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (selected) AccentCyan.copy(alpha = 0.1f) else SurfaceWhite)
            .border(1.5.dp, if (selected) AccentCyan else DividerColor, RoundedCornerShape(14.dp))
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(type.emoji, fontSize = 22.sp)
        Spacer(Modifier.width(10.dp))
        Text(
            type.name,
            color = if (selected) AccentCyan else TextPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/** 底部栏：第一步"创建群聊"；第二步"上一步" + "完成" */
@Composable
private fun CreateGroupBottomBar(
    selectedTab: Int,
    isSelectMembersNotEmpty: Boolean,
    isSelectGroupTypeNotEmpty: Boolean,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth()
            .background(BottomBarBg)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The "上一步" button appears only on step 2. Both buttons take weight(1f), so they split the
        // row evenly. On step 1 the confirm button fills the row alone.
        if (selectedTab == 1) {
            Box(
                Modifier.weight(1f).height(48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(SurfaceWhite)
                    .border(1.dp, CheckboxBorder, RoundedCornerShape(24.dp))
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Text("上一步", color = TextSecondary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        }
        // Step 2 needs both a member and a type. For example, three friends selected with no type
        // chosen gives false on step 2 but true on step 1.
        val enabled = if (selectedTab == 1) isSelectMembersNotEmpty && isSelectGroupTypeNotEmpty else isSelectMembersNotEmpty
        // clickable(enabled) blocks taps while disabled, and the CheckboxBorder background is the
        // only visual cue for that state.
        Box(
            Modifier.weight(1f).height(48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(if (enabled) AccentCyan else CheckboxBorder)
                .clickable(enabled) { onConfirm() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                if (selectedTab == 1) "完成" else "创建群聊",
                color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold
            )
        }
    }
}
