package com.example.paopao.features.home.conversation.v2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.features.group.CreateGroupScreen
import com.example.paopao.features.home.conversation.ConversationListScreenModel
import com.example.paopao.features.home.conversation.widgets.AddMenuPopup
import com.example.paopao.features.home.conversation.widgets.NotificationBanner
import com.example.paopao.features.notification.NotificationBadgeManager
import com.example.paopao.features.profile.account.AccountSwitchScreen
import com.example.paopao.features.search.SearchScreen

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.filled.Gift
import io.github.melrilio.iconsax.filled.Message
import io.github.melrilio.iconsax.filled.UserAdd

import kotlinx.coroutines.launch

/**
 * ConversationListScreenV2 - 消息列表页面
 *
 * 页面结构：
 * - ConversationHeaderV2：头像 + ➕ 按钮
 * - ConversationSearchBarV2：搜索框
 * - LazyColumn：固定入口（新增粉丝 / 互动通知 / 礼物）与会话项合并排序
 * - AddMenuPopup：➕ 下拉菜单
 *
 * 交互流程：
 * - 点击 ➕ → AddMenuPopup 下拉菜单
 * - 点击会话项 → 跳转 ChatScreen
 * - 点击固定项 → 跳转对应页面
 */
class ConversationListScreenV2 : Screen {
    
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // The model is bound to this screen in the navigator, so its state and running loads
        // survive recomposition and configuration changes.
        val screenModel = rememberScreenModel<ConversationListScreenModel>()
        val conversations by screenModel.conversations.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isRefreshing by screenModel.isRefreshing.collectAsState()
        val hasMore by screenModel.hasMore.collectAsState()
        val showNotificationBanner by screenModel.showNotificationBanner.collectAsState()
        val selfFaceUrl by screenModel.selfFaceUrl.collectAsState()
        val selfUserName by screenModel.selfUserName.collectAsState()
        val isOnline by screenModel.isOnline.collectAsState()
        val isInitialLoading by screenModel.isInitialLoading.collectAsState()
        val selfIsVip by screenModel.selfIsVip.collectAsState()
        val selfVipLevel by screenModel.selfVipLevel.collectAsState()
        val selfPrettyNumber by screenModel.selfPrettyNumber.collectAsState()
        
        // Throws if the screen is shown outside a Voyager navigator.
        val navigator = LocalNavigator.currentOrThrow
        
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()

        // 控制 ➕ 菜单弹窗的显示
        var showAddMenu by remember { mutableStateOf(false) }

        // 检测初始加载状态，并主动滚动到顶部
        LaunchedEffect(isInitialLoading, isRefreshing) {
            // Runs when either flag changes. At the start of an initial load or a refresh it jumps
            // to the top without animation, so the new first page is seen from its start.
            if (isInitialLoading || isRefreshing) {
                // 使用 scrollToItem 立即跳转到顶部
                listState.scrollToItem(0, 0)
                // 等待 2 帧，确保滚动状态稳定
                withFrameNanos { }
                withFrameNanos { }
            } else if (conversations.isNotEmpty()) {
                // 加载完成后，等待 1 帧
                withFrameNanos { }
            }
        }
        
        // 分页加载检测
        val shouldLoadMore = remember {
            derivedStateOf {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                val totalItems = listState.layoutInfo.totalItemsCount
                
                // Elvis binds tighter than >=, so this reads (index ?: -1) >= totalItems - 3, and
                // an empty layout gives -1. totalItemsCount includes the bottom spacer, so with 20
                // items (19 entries plus the spacer) loading starts once index 17 is visible,
                // about two entries before the real end.
                lastVisibleItem?.index ?: -1 >= totalItems - 3 && 
                        hasMore && 
                        !isLoading && 
                        conversations.isNotEmpty()
            }
        }
        
        // Keyed on the boolean, so loadMore runs only when the condition turns from false to true,
        // not again while it stays true. A load sets isLoading, which drops the condition to
        // false, so it can fire again after the page arrives if the list is still near its end.
        LaunchedEffect(shouldLoadMore.value) {
            if (shouldLoadMore.value) {
                screenModel.loadMore()
            }
        }
        
        MaterialTheme {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // 头部 - 头像 + ➕ 加号按钮
                    ConversationHeaderV2(
                        selfFaceUrl = selfFaceUrl,
                        selfUserName = selfUserName,
                        isOnline = isOnline,
                        isLoading = isInitialLoading || isRefreshing || isLoading,
                        selfIsVip = selfIsVip,
                        selfVipLevel = selfVipLevel,
                        selfPrettyNumber = selfPrettyNumber,
                        onSwitchAccount = {
                            AppNavigator.push(
                                AccountSwitchScreen()
                            )
                        },
                        onAddClick = { showAddMenu = true }
                    )
                    
                    // 搜索框
                    ConversationSearchBarV2(
                        onClick = {
                            navigator.push(SearchScreen())
                        }
                    )
                    
                    // 通知权限横幅
                    if (showNotificationBanner) {
                        // Shown only while the model reports the banner as needed. Dismiss and the
                        // settings action both go to the model, which decides whether it stays
                        // hidden.
                        NotificationBanner(
                            onDismiss = { screenModel.dismissNotificationBanner() },
                            onOpenSettings = { screenModel.openAppSettings() }
                        )
                    }
                    
                    // 将所有数据合并排序（置顶项放最前，其余按时间降序）
                    val followerBadgeCount by NotificationBadgeManager.followerBadgeCount.collectAsState()
                    val interactionBadgeCount by NotificationBadgeManager.interactionBadgeCount.collectAsState()
                    val giftBadgeCount by NotificationBadgeManager.giftBadgeCount.collectAsState()
                    val followerLatestTime by NotificationBadgeManager.followerLatestTime.collectAsState()
                    val interactionLatestTime by NotificationBadgeManager.interactionLatestTime.collectAsState()
                    val giftLatestTime by NotificationBadgeManager.giftLatestTime.collectAsState()

                    // Any change to a badge count or latest time rebuilds all three fixed entries
                    // and re-sorts the whole list, not just the conversation part.
                    val allItems = remember(conversations, followerBadgeCount, interactionBadgeCount, giftBadgeCount, followerLatestTime, interactionLatestTime, giftLatestTime) {
                        // 固定项
                        val fixed = listOf(
                            ListEntry.Fixed(
                                id = "fixed_new_fans",
                                icon = Iconsax.Filled.UserAdd,
                                iconColor = Color(0xFF3B82F6),
                                iconBackgroundColor = Color(0xFFEFF6FF),
                                title = "新增粉丝",
                                subtitle = if (followerBadgeCount > 0) "${followerBadgeCount} 位新粉丝" else "暂无新增粉丝",
                                unreadCount = followerBadgeCount,
                                latestTime = followerLatestTime,
                                kind = FixedKind.FOLLOWER
                            ),
                            ListEntry.Fixed(
                                id = "fixed_interaction",
                                icon = Iconsax.Filled.Message,
                                iconColor = Color(0xFF10B981),
                                iconBackgroundColor = Color(0xFFECFDF5),
                                title = "互动通知",
                                subtitle = "查看点赞、评论等互动消息",
                                unreadCount = interactionBadgeCount,
                                latestTime = interactionLatestTime,
                                kind = FixedKind.INTERACTION
                            ),
                            ListEntry.Fixed(
                                id = "fixed_gift",
                                icon = Iconsax.Filled.Gift,
                                iconColor = Color(0xFFF59E0B),
                                iconBackgroundColor = Color(0xFFFFFBEB),
                                title = "礼物",
                                subtitle = if (giftBadgeCount > 0) "${giftBadgeCount} 条新礼物通知" else "查看礼物流水",
                                unreadCount = giftBadgeCount,
                                latestTime = giftLatestTime,
                                kind = FixedKind.GIFT
                            )
                        )
                        // 合并并排序：置顶会话排前，其余按时间降序
                        (conversations.map { ListEntry.Real(it) } + fixed)
                            .sortedWith(
                                compareByDescending<ListEntry> { (it as? ListEntry.Real)?.item?.isPinned == true }
                                    .thenByDescending { it.sortTimestamp }
                            )
                    }
                    
                    // The key of whatever sorts first. It changes when a new message or
                    // notification moves another entry to the top.
                    val stableKey = allItems.firstOrNull()?.stableKey

                    // 首项变化时，若列表停在顶部则保持在顶部
                    LaunchedEffect(stableKey) {
                        // LazyColumn keeps its position by item key, so a new entry inserted above
                        // would stay off-screen even at the top. Jumping back to index 0 shows it,
                        // but only when the user was already at the top, so a scrolled list is
                        // left alone.
                        if (stableKey != null && allItems.isNotEmpty() && listState.firstVisibleItemIndex == 0) {
                            listState.scrollToItem(0)
                        }
                    }

                    // 主区域：PullToRefreshBox 包裹 LazyColumn
                    PullToRefreshBox(
                        isRefreshing = isRefreshing,
                        onRefresh = { screenModel.refresh() },
                        modifier = Modifier.fillMaxSize()
                    ) {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState
                        ) {
                            // 合并列表（固定项 + 会话项，统一排序）
                            if (allItems.isNotEmpty()) {
                                items(
                                    items = allItems,
                                    key = { it.stableKey }
                                ) { entry ->
                                    when (entry) {
                                        is ListEntry.Fixed -> {
                                            FixedEntryItem(
                                                entry = entry,
                                                onClick = {
                                                    when (entry.kind) {
                                                        FixedKind.FOLLOWER -> AppNavigator.push(
                                                            com.example.paopao.features.profile.follow.FollowListScreen(
                                                                initialTab = com.example.paopao.features.profile.follow.FollowTab.FOLLOWERS
                                                            )
                                                        )
                                                        FixedKind.INTERACTION -> navigator.push(
                                                            com.example.paopao.features.notification.InteractionNotifyListScreen()
                                                        )
                                                        // Gift has no screen of its own here. A tap only
                                                        // clears its badge, which then rebuilds the list
                                                        // through giftBadgeCount.
                                                        FixedKind.GIFT -> screenModel.markGiftNotificationsRead()
                                                        FixedKind.GREETING -> navigator.push(
                                                            com.example.paopao.features.home.conversation.GreetingListScreen()
                                                        )
                                                    }
                                                }
                                            )
                                        }
                                        is ListEntry.Real -> {
                                            // Details are remembered per stable key, so a row
                                            // keeps its loaded details when sorting moves it to
                                            // another position.
                                            val details = rememberEntryDetailsForStableKey(
                                                stableKey = entry.stableKey,
                                                loadDetails = { screenModel.getConversationDetails(entry.item) }
                                            )

                                            ConversationItemV2(
                                                item = entry.item,
                                                details = details,
                                                onClick = {
                                                    // 导航到聊天页面
                                                    navigator.push(
                                                        ChatScreen(
                                                            conversationId = entry.item.id,
                                                            conversationType = entry.item.type,
                                                            title = entry.item.title,
                                                            avatar = entry.item.avatar,
                                                            userId = entry.item.userID
                                                        )
                                                    )
                                                    // 清除未读数量
                                                    screenModel.clearUnreadCount(entry.item.id)
                                                },
                                                onClear = {
                                                    screenModel.clearUnreadCount(entry.item.id)
                                                },
                                                onMarkAsUnread = {
                                                    screenModel.markAsUnread(entry.item.id)
                                                },
                                                onSetPinned = { top ->
                                                    screenModel.setConversationPinned(entry.item.id, top)
                                                },
                                                isPinned = entry.item.isPinned,
                                                isMuted = entry.item.isMuted,
                                                isMarkedUnread = entry.item.isMarkedUnread
                                            )
                                        }
                                    }
                                }
                                
                                // 底部间距，避免最后一项被导航栏遮挡
                                item {
                                    // This spacer is the last item and counts toward
                                    // totalItemsCount in the paging check.
                                    Spacer(modifier = Modifier.height(80.dp))
                                }
                            }
                        }
                    }
                }

                // ➕ 加号下拉菜单
                AddMenuPopup(
                    showAddMenu,
                    { showAddMenu = false },
                    { navigator.push(CreateGroupScreen()) },
                    { navigator.push(SearchScreen()) },
                    { coroutineScope.launch { } }
                )
            }
        }
    }
}
