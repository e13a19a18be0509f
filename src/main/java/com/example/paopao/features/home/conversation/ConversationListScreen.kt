/*
 * Shows the home conversation list as a Voyager screen. It collects the screen model's flows for
 * the conversations, the loading, refresh and paging flags, the notification banner, the user's
 * own profile and the online status, then draws a header, an optional permission banner and a
 * pull-to-refresh lazy list. Side effects move the scroll position: the list jumps to the top when
 * loading or refreshing ends, returns to the top when a different conversation becomes first while
 * the user is near the top, and asks for the next page as the end comes near. Tapping a row marks
 * it read, then pushes the chat screen. The "+" popup opens group creation or, after a camera
 * permission check, a QR scanner whose result leads to a profile screen or a toast.
 */
package com.example.paopao.features.home.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.AppLoadingIndicator
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.EmptyState
import com.example.paopao.features.chat.ChatScreen
import com.example.paopao.features.group.CreateGroupScreen
import com.example.paopao.features.group.GroupProfileScreen
import com.example.paopao.features.home.conversation.widgets.AddMenuPopup
import com.example.paopao.features.home.conversation.widgets.ConversationHeader
import androidx.compose.foundation.clickable
import com.example.paopao.features.home.conversation.v2.ConversationRowContent
import com.example.paopao.features.home.conversation.widgets.NotificationBanner
import com.example.paopao.features.profile.FriendProfileScreen
import com.example.paopao.features.qrscan.QrScanScreen
import com.example.paopao.features.qrscan.QrScanResult
import com.example.paopao.features.qrscan.parseQrScanResult
import com.example.paopao.features.search.SearchScreen
import kotlinx.coroutines.launch

/**
 * 会话列表屏幕
 */
class ConversationListScreen : Screen {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager Navigator is provided above this screen, so the
        // screen must be shown inside one.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model per screen instance, so the lambda runs only when no
        // model exists yet, and the list, paging and banner state survive recomposition.
        val screenModel = rememberScreenModel { ConversationListScreenModel() }

        // Each collectAsState subscribes to one model flow and recomposes when it emits. The
        // by-delegates are also read inside the effects and the derived state below, so those code
        // paths see the current values.
        val conversations by screenModel.conversations.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isRefreshing by screenModel.isRefreshing.collectAsState()
        val hasMore by screenModel.hasMore.collectAsState()
        val showNotificationBanner by screenModel.showNotificationBanner.collectAsState()
        val selfFaceUrl by screenModel.selfFaceUrl.collectAsState()
        val selfUserName by screenModel.selfUserName.collectAsState()
        val isInitialLoading by screenModel.isInitialLoading.collectAsState()
        val isOnline by screenModel.isOnline.collectAsState()

        // The scope is tied to this composition and runs the camera permission request from the
        // popup callback; any coroutine in it is cancelled when the screen leaves composition.
        val scope = rememberCoroutineScope()

        // 列表滚动状态
        val listState = rememberLazyListState()

        // "+" 菜单状态
        var showAddMenu by remember { mutableStateOf(false) }

        // ===== 初始加载完成后滚动到顶部 =====
        LaunchedEffect(isInitialLoading, isRefreshing) {
            // 加载完成（初始加载或刷新完成）后，确保列表滚动到顶部
            if (!isInitialLoading && !isRefreshing && conversations.isNotEmpty()) {
                // The effect is keyed on both flags, so it reruns whenever either one changes. It
                // scrolls only when both are false and there are rows. For example, when a refresh
                // ends with 20 conversations, isRefreshing goes from true to false and the list
                // jumps straight to index 0 without animation.
                listState.scrollToItem(0)
            }
        }

        // 会话列表变化时，如果当前在顶部，保持在顶部
        val firstConvId = conversations.firstOrNull()?.conversationID
        // Keyed on the first row's id, so it reruns only when a different conversation moves to
        // the top, not on every list update. Indices 0 and 1 are the two top spacers, so index 2
        // or less means the first conversation row is still at or above the viewport top. A user
        // scrolled further down keeps their position.
        LaunchedEffect(firstConvId) {
            if (firstConvId != null && conversations.isNotEmpty() && listState.firstVisibleItemIndex <= 2) {
                listState.animateScrollToItem(0)
            }
        }

        // ===== 滚动到底部检测，自动加载更多（派生状态优化，减少回调触发） =====
        val shouldLoadMore by remember {
            // Reading listState.layoutInfo makes this recompute on every scroll frame, but readers
            // are notified only when the Boolean result flips. The hasMore, isLoading and
            // conversations delegates are read through their State objects, so changes to them
            // also trigger recomputation.
            derivedStateOf {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                // The value is -1 when nothing is visible. The total count includes the two top
                // spacers and the bottom spacer. With 20 conversations the total is 23, so loading
                // triggers once visible index 20 (the 19th conversation) is on screen.
                val lastVisibleIndex = lastVisibleItem?.index ?: -1
                // 距离底部3个条目时触发加载
                lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 3 &&
                    hasMore && !isLoading && conversations.isNotEmpty()
            }
        }
        // Because the effect is keyed on the Boolean, loadMore runs once on each false-to-true
        // change. While a page loads, isLoading makes the flag false. If the user is still near
        // the end after the load, the flag turns true again and the next page is requested.
        LaunchedEffect(shouldLoadMore) {
            if (shouldLoadMore) {
                screenModel.loadMore()
            }
        }

        MaterialTheme {
            // The Box layers the 260dp gradient behind the column and lets the "+" popup draw over
            // everything.
            Box(modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.ConversationList.background)) {
                // 微妙的顶部装饰背景光晕
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .background(
                            brush = AppTheme.ConversationList.topDecorativeGradient
                        )
                )

                Column(modifier = Modifier.fillMaxSize()) {
                    // 会话列表顶部栏（带自己头像和昵称）
                    ConversationHeader(
                        onSearchClick = { navigator.push(SearchScreen()) },
                        onAddClick = { showAddMenu = true },
                        avatarUrl = selfFaceUrl,
                        userName = selfUserName,
                        isOnline = isOnline,
                        isSyncing = isInitialLoading || isRefreshing
                    )

                    // 通知权限引导横幅，在会话列表顶部展示
                    if (showNotificationBanner) {
                        // The banner is shown only while the model's showNotificationBanner flow
                        // is true; both callbacks just forward to the model, which decides when it
                        // hides.
                        NotificationBanner(
                            onOpenSettings = { screenModel.requestNotificationPermission() },
                            onDismiss = { screenModel.dismissNotificationBanner() }
                        )
                    }

                    // 下拉刷新
                    PullToRefreshBox(
                        isRefreshing = isRefreshing,
                        onRefresh = { screenModel.refresh() },
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // 调试：监听关键状态变化
                        if (AppConfig.App.debug) {
                            // This runs on every recomposition of the refresh content while the
                            // debug flag is on, so it logs recompositions, not just data changes.
                            println("🔵 [ConvScreen] 重组 isLoading=$isLoading conversations.size=${conversations.size}")
                        }
                        // Row order matters to the scroll logic above. Two spacers always come
                        // first, followed by either a loading indicator, the empty state, or the
                        // conversation rows and a bottom spacer.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState
                        ) {
                            // 顶部留白
                            item {
                                // This first spacer takes index 0; together with the next one it
                                // sets the offset that the firstVisibleItemIndex <= 2 check
                                // assumes.
                                Spacer(modifier = Modifier.height(AppTheme.ConversationList.spacerHeight))
                            }
                            item {
                                Spacer(modifier = Modifier.height(AppTheme.ConversationList.spacerHeight))
                            }

                            // The indicator shows only while loading with no rows, and the empty
                            // state only when not loading. Any non-empty list keeps showing its
                            // rows during a page load. Rows are keyed by conversationID, which
                            // keeps identity across reordering; LazyColumn throws if two rows
                            // share an id.
                            if (isLoading && conversations.isEmpty()) {
                                // 首次加载中
                                item {
                                    Box(
                                        modifier = Modifier.fillMaxWidth().padding(60.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        AppLoadingIndicator()
                                    }
                                }
                            } else if (!isLoading && conversations.isEmpty()) {
                                // 空数据，显示 emoji 空状态
                                item {
                                    Box(
                                        modifier = Modifier.fillMaxWidth().padding(60.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        EmptyState(
                                            emoji = "📭",
                                            title = "暂无会话",
                                            description = "下拉刷新试试"
                                        )
                                    }
                                }
                            } else {
                                // 会话列表
                                items(
                                    items = conversations,
                                    key = { it.conversationID },
                                    contentType = { null }
                                ) { conversation ->
                                    ConversationItem(
                                        conversation = conversation,
                                        onClick = {
                                            if (AppConfig.App.debug) {
                                                // This logs every UI field of the tapped row only in
                                                // debug builds. After it, markAsRead runs before the
                                                // chat screen is pushed, and draftText is passed
                                                // along so the chat screen receives the saved draft.
                                                println("🟢 [ConvList] [click] 会话项 conversationID=${conversation.conversationID} conversationType=${conversation.conversationType} userID=${conversation.userID} groupID=${conversation.groupID} showName=${conversation.showName} faceURL=${conversation.faceURL} unreadCount=${conversation.unreadCount} isPinned=${conversation.isPinned} recvMsgOpt=${conversation.recvMsgOpt} groupAtType=${conversation.groupAtType} latestMsgSendTime=${conversation.latestMsgSendTime} formattedTime=${conversation.formattedTime} draftText=${conversation.draftText} lastMessage=${conversation.lastMessage}")
                                            }
                                            // 标记已读
                                            screenModel.markAsRead(conversation.conversationID)
                                            // 导航到聊天详情页，传递 draftText 用于草稿恢复
                                            navigator.push(
                                                ChatScreen(
                                                    conversationId = conversation.conversationID,
                                                    peerUserId = conversation.userID,
                                                    groupId = conversation.groupID,
                                                    showName = conversation.showName,
                                                    faceURL = conversation.faceURL,
                                                    conversationType = conversation.conversationType,
                                                    draftText = conversation.draftText
                                                )
                                            )
                                        },
                                    )
                                }

                                // 底部留白
                                item {
                                    // The 80dp bottom spacer exists only when rows are shown and
                                    // counts toward totalItemsCount in the load-more threshold.
                                    Spacer(modifier = Modifier.height(80.dp))
                                }
                            }
                        }
                    }
                }

                // "+" 下拉菜单弹窗
                AddMenuPopup(
                    expanded = showAddMenu,
                    onDismiss = { showAddMenu = false },
                    onCreateGroupChat = { navigator.push(CreateGroupScreen()) },
                    onAddFriend = { },
                    onScanQr = {
                        scope.launch {
                            // The request runs inside the launched coroutine and yields a Boolean
                            // that decides whether the scanner opens.
                            val ok = PermissionManager.request(
                                PermissionType.CAMERA,
                                rationale = "需要使用相机以便扫描二维码"
                            )
                            // If the permission is denied, a toast is shown and the coroutine
                            // returns without pushing the scanner.
                            if (!ok) {
                                AppToast.show("未授权相机权限，无法扫码")
                                return@launch
                            }
                            // The scanner callback branches on the parsed result. User and Group
                            // results pop the scanner first, so going back from the profile
                            // returns to this list. Plain results only show a toast and leave the
                            // scanner open.
                            AppNavigator.push(
                                QrScanScreen { result ->
                                    when (val parsed = parseQrScanResult(result)) {
                                        is QrScanResult.User -> {
                                            AppNavigator.pop()
                                            AppNavigator.push(FriendProfileScreen(parsed.userId))
                                        }
                                        is QrScanResult.Group -> {
                                            AppNavigator.pop()
                                            AppNavigator.push(GroupProfileScreen(parsed.groupId, ""))
                                        }
                                        is QrScanResult.Plain ->
                                            AppToast.show("扫描结果: ${parsed.text}")
                                    }
                                }
                            )
                        }
                    },
                )
            }
        }
    }
}

/** 会话项：点击进入聊天 */
@Composable
private fun ConversationItem(conversation: ConversationItemUI, onClick: () -> Unit) {
    // isMuted is true for any recvMsgOpt other than 0. Because clickable comes before padding, the
    // tap area and ripple cover the padded row across its full width.
    ConversationRowContent(
        item = conversation,
        isMuted = conversation.recvMsgOpt != 0,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    )
}
