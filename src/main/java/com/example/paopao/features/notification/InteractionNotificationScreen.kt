package com.example.paopao.features.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.features.profile.FriendProfileScreen

class InteractionNotificationScreen : Screen {
    @Composable
    override fun Content() {
        // The model outlives recomposition and stays alive while this screen is on the navigator
        // stack, so the tab and filter choices persist.
        val viewModel: InteractionNotificationScreenModel = rememberScreenModel()
        // Each new list emission recomposes the screen.
        val notifications by viewModel.notifications.collectAsState()
        val selectedTab by viewModel.selectedTab.collectAsState()
        val selectedFilter by viewModel.selectedFilter.collectAsState()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .padding(top = 8.dp)
        ) {
            NotificationTopBar(
                onBack = { AppNavigator.pop() },
                onEdit = { }
            )
            NotificationTabRow(
                selectedTab = selectedTab,
                onTabSelect = { viewModel.selectTab(it) }
            )
            FilterBar(
                selectedFilter = selectedFilter,
                onFilterSelect = { viewModel.selectFilter(it) }
            )

            // The top bar, tabs and filter stay above the placeholder, so an empty result can
            // still be changed by picking another tab or filter.
            if (notifications.isEmpty()) {
                EmptyNotificationContent()
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Keys must be unique across the list, because LazyColumn throws on a
                    // duplicate key. Keying by id keeps each card's state attached to its
                    // notification when entries are added or removed.
                    items(notifications, key = { it.id }) { noti ->
                        NotificationItemCard(
                            item = noti,
                            onAccept = { viewModel.acceptRequest(noti.id) },
                            onReject = { viewModel.rejectRequest(noti.id) },
                            onAvatarClick = {
                                AppNavigator.push(
                                    FriendProfileScreen(
                                        userId = noti.fromUserID,
                                        nickname = noti.nickname,
                                        faceUrl = noti.faceURL
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
