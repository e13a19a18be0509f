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

// ── 创建群聊页（两步式：选联系人 → 选群聊类型） ─────────────────────────────
class CreateGroupScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val model = rememberScreenModel { CreateGroupScreenModel() }

        val friends by model.friends.collectAsState()
        val selectedUserIDs by model.selectedUserIDs.collectAsState()
        val searchQuery by model.searchQuery.collectAsState()
        val selectedGroupType by model.selectedGroupType.collectAsState()

        // 0 is the people tab and 1 is the group-type tab. Any other value leaves the content area
        // empty.
        var selectedTab by remember { mutableStateOf(0) }

        // Recomputed only when the friend list or the query changes. A blank query shows everyone.
        // Otherwise the trimmed query is matched case-insensitively as a substring of showName or
        // userID, so " Ann " matches "Joanna".
        val filteredFriends = remember(friends, searchQuery) {
            if (searchQuery.isBlank()) friends
            else friends.filter {
                it.showName.lowercase().contains(searchQuery.trim().lowercase()) ||
                    it.userID.lowercase().contains(searchQuery.trim().lowercase())
            }
        }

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
            CreateGroupTopBar(
                selectedTab = selectedTab,
                onTabSelected = { selectedTab = it },
                onNavigationClick = { navigator.pop() },
            )

            // Weight gives the tab content the leftover height, which keeps the bottom bar at the
            // bottom.
            Box(modifier = Modifier.weight(1f)) {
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
