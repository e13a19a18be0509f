package com.example.paopao.features.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.features.profile.FriendProfileScreen

class FollowerListScreen : cafe.adriel.voyager.core.screen.Screen {
    @Composable
    override fun Content() {
        // Throws if no Voyager navigator is provided.
        val navigator = cafe.adriel.voyager.navigator.LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen across recompositions, so the lists
        // and selected tab are not reset.
        val screenModel: FollowerListScreenModel =
            cafe.adriel.voyager.core.model.rememberScreenModel { FollowerListScreenModel() }

        // Both lists are collected even though only one is shown, because the tab row shows both
        // counts.
        val followers by screenModel.followers.collectAsState()
        val following by screenModel.following.collectAsState()
        val selectedTab by screenModel.selectedTab.collectAsState()

        // Tab 0 shows followers; any other index shows the following list.
        val currentList = if (selectedTab == 0) followers else following

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(androidx.compose.ui.graphics.Color(0xFFF8FAFC))
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部导航栏
            FollowerTopBar(
                title = if (selectedTab == 0) "新增粉丝" else "我关注的",
                onNavigateBack = { navigator.pop() }
            )

            // Tab切换
            FollowerTabRow(
                selectedTab = selectedTab,
                followerCount = followers.size,
                followingCount = following.size,
                onTabSelected = { index -> screenModel.selectTab(index) }
            )

            // 列表内容
            if (currentList.isEmpty()) {
                // The top bar and tabs stay visible, so the user can still switch tabs.
                EmptyFollowerState(selectedTab = selectedTab)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keys are userId, so a userId must not appear twice in one list; Compose
                    // rejects duplicate keys. Keys also keep each row's state tied to its user
                    // when the list changes.
                    items(
                        items = currentList,
                        key = { it.userId }
                    ) { follower ->
                        FollowerItemCard(
                            follower = follower,
                            onClick = { 
                                if (AppConfig.App.debug) {
                                    println("🟢 [FollowerScreen] " + "点击用户 userId=${follower.userId} nickname=${follower.nickname}")
                                }
                                AppNavigator.push(
                                    FriendProfileScreen(
                                        userId = follower.userId.toString(),
                                        nickname = follower.nickname,
                                        portrait = follower.portrait
                                    )
                                )
                            }
                        )
                    }
                    // Extra bottom space after the last card, on top of the 8dp content padding.
                    item { Spacer(modifier = Modifier.height(16.dp)) }
                }
            }
        }
    }
}
