package com.example.paopao.features.group

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.features.contacts.ContactItemUI

/**
 * One shared lazy-list item lambda that renders only 24dp of empty height.
 */
private val topSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

/**
 * 选择好友邀请进群 Screen.
 */
class SelectFriendsScreen(private val groupId: String) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { SelectFriendsScreenModel(groupId) }

        val friends by screenModel.friends.collectAsState()
        val selectedIds by screenModel.selectedUserIDs.collectAsState()
        val membersInGroup by screenModel.membersInGroup.collectAsState()
        val query by screenModel.searchQuery.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isInviting by screenModel.isInviting.collectAsState()

        // Recomputed only when friends or query change. The query is trimmed and lowercased, then
        // matched as a substring of showName or userID, so " Ann " matches "Annie".
        val filteredFriends: List<ContactItemUI> = remember(friends, query) {
            if (query.isBlank()) friends
            else {
                val q = query.trim().lowercase()
                friends.filter { f ->
                    f.showName.lowercase().contains(q) || f.userID.lowercase().contains(q)
                }
            }
        }

        // Invite stays disabled while a request is in flight, which blocks a second submit, and
        // also when nothing is selected.
        val canInvite = selectedIds.isNotEmpty() && !isInviting

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BgColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SelectFriendsTopBar(
                selectedCount = selectedIds.size,
                onBack = { navigator.pop() },
            )

            SelectFriendsSearchBar(
                query = query,
                onQueryChange = { screenModel.updateQuery(it) },
            )

            // The weight lets the list area take the leftover height, which keeps the bottom bar
            // at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                when {
                    // The spinner shows only while nothing has loaded yet. A reload with friends
                    // already present keeps the list on screen.
                    isLoading && friends.isEmpty() -> {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(28.dp),
                            color = AccentCyan,
                            strokeWidth = 2.5.dp,
                        )
                    }
                    // The not-found text needs a non-blank query. An empty friends list with a
                    // blank query falls through to an empty LazyColumn.
                    filteredFriends.isEmpty() && query.isNotBlank() -> {
                        Text(
                            text = "没有找到 \"$query\" 相关好友",
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = TextTertiary,
                            fontSize = 14.sp,
                        )
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp),
                        ) {
                            // Rows are keyed by userID, so row state follows the friend as
                            // filtering changes. Duplicate userIDs would give duplicate keys,
                            // which LazyColumn rejects.
                            items(filteredFriends, key = { it.userID }) { friend ->
                                val isAlreadyMember = friend.userID in membersInGroup
                                val isSelected = friend.userID in selectedIds

                                // Rows for existing group members ignore taps, so they never enter
                                // selectedIds from this list.
                                FriendSelectItem(
                                    contact = friend,
                                    isSelected = isSelected,
                                    isAlreadyMember = isAlreadyMember,
                                    onToggle = {
                                        if (!isAlreadyMember) {
                                            screenModel.toggleSelect(friend.userID)
                                        }
                                    },
                                )
                            }
                            // Trailing space below the list
                            item {
                                Spacer(modifier = Modifier.height(16.dp))
                            }
                        }
                    }
                }
            }

            SelectFriendsBottomBar(
                canInvite = canInvite,
                isInviting = isInviting,
                onInvite = {
                    screenModel.invite {
                        // Leaving the screen happens only when invite runs this callback.
                        navigator.pop()
                    }
                },
            )
        }
    }
}
