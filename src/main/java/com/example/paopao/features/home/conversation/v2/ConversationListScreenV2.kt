/*
 * Builds the message list screen: it reads state flows from ConversationListScreenModel and badge
 * counts and times from NotificationBadgeManager, and renders a header, a search entry, an
 * optional notification banner, a pull-to-refresh list and the ➕ popup. Three fixed entries
 * (followers, interactions, gifts) are merged with the conversations into one list, which is
 * re-sorted whenever any of those inputs changes. Scrolling near the end of the list asks the
 * screen model for the next page. Each conversation row swipes left over a three-button menu, and
 * all row actions are forwarded to the screen model or a navigator.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.foundation.layout.Box
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.VipNicknameText
import com.example.paopao.features.home.conversation.ConversationItemUI
import com.example.paopao.features.home.conversation.widgets.ConversationAvatar
import io.github.melrilio.iconsax.outline.Add
import io.github.melrilio.iconsax.outline.SearchNormal1
import kotlin.math.roundToInt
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
    
    /**
     * Content is recomposed on every collected state change. Derived values such as the merged
     * list are remembered with keys so they are rebuilt only when their inputs change; the opt-in
     * covers PullToRefreshBox.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen across recompositions, so the flows
        // below keep their values between recompositions instead of starting over.
        val screenModel = rememberScreenModel { ConversationListScreenModel() }
        // Each value read with by collectAsState recomposes Content when its flow emits.
        // conversations is the list that gets merged, and the other values drive paging, the
        // header and the banner.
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
        
        // currentOrThrow throws if the screen is composed without a Voyager navigator. The account
        // switch below goes through AppNavigator instead.
        val navigator = LocalNavigator.currentOrThrow
        
        // The list state is hoisted here so the effects above the list can scroll it and the
        // paging check can read its layout info.
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()

        // 控制 ➕ 菜单弹窗的显示
        var showAddMenu by remember { mutableStateOf(false) }

        // 检测初始加载状态，并主动滚动到顶部
        LaunchedEffect(isInitialLoading, isRefreshing) {
            // Keyed on both loading flags, this jumps to the top when an initial load or a refresh
            // starts, before new rows arrive. A later change of either flag starts the block
            // again.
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
            // derivedStateOf re-evaluates when the layout info or any of the state values it reads
            // changes, but it notifies readers only when the Boolean result flips.
            derivedStateOf {
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                // totalItemsCount includes the bottom spacer item, so it is one more than the
                // number of merged entries.
                val totalItems = listState.layoutInfo.totalItemsCount
                
                // The elvis binds tighter than >=, so this reads (index or -1) >= total - 3.
                // Example: 20 entries plus the spacer give 21 items, so loading triggers once
                // index 18 is visible. With no items, -1 >= -3 holds, and only the
                // conversations.isNotEmpty() check stops a load.
                lastVisibleItem?.index ?: -1 >= totalItems - 3 && 
                        hasMore && 
                        !isLoading && 
                        conversations.isNotEmpty()
            }
        }
        
        // The effect is keyed on the Boolean itself, so loadMore runs once per false-to-true
        // transition. A page that leaves the end still in view triggers again only after isLoading
        // goes true and back to false.
        LaunchedEffect(shouldLoadMore.value) {
            if (shouldLoadMore.value) {
                screenModel.loadMore()
            }
        }
        
        MaterialTheme {
            // The outer Box lets AddMenuPopup be drawn above the whole column instead of inside
            // its flow.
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
                        // The banner sits between the search bar and the list, so showing or
                        // hiding it shifts the list's top edge but not its scroll position.
                        NotificationBanner(
                            onDismiss = { screenModel.dismissNotificationBanner() },
                            onOpenSettings = { screenModel.requestNotificationPermission() }
                        )
                    }
                    
                    // 将所有数据合并排序（置顶项放最前，其余按时间降序）
                    val followerBadgeCount by NotificationBadgeManager.followerBadgeCount.collectAsState()
                    // These badge flows come from a shared manager, not the screen model. Their
                    // counts fill the fixed entries' subtitles and badges, and their times decide
                    // where each fixed entry sorts.
                    val interactionBadgeCount by NotificationBadgeManager.interactionBadgeCount.collectAsState()
                    val giftBadgeCount by NotificationBadgeManager.giftBadgeCount.collectAsState()
                    val followerLatestTime by NotificationBadgeManager.followerLatestTime.collectAsState()
                    val interactionLatestTime by NotificationBadgeManager.interactionLatestTime.collectAsState()
                    val giftLatestTime by NotificationBadgeManager.giftLatestTime.collectAsState()

                    // The merged list is rebuilt only when one of these seven keys changes. It
                    // holds the three fixed entries plus one Real per conversation. sortedWith is
                    // stable, so entries equal on both isPinned and latestTime keep input order,
                    // with conversations first and then fixed entries in follower, interaction,
                    // gift order. Example: an unpinned gift entry with a later latestTime than
                    // every unpinned conversation sorts above all of them, but below any entry
                    // whose isPinned is true.
                    val allItems = remember(conversations, followerBadgeCount, interactionBadgeCount, giftBadgeCount, followerLatestTime, interactionLatestTime, giftLatestTime) {
                        // 固定项
                        val fixed = listOf(
                            ListEntry.Fixed(
                                key = "fixed_new_fans",
                                icon = Iconsax.Filled.UserAdd,
                                iconColor = Color(0xFF3B82F6),
                                bgColor = Color(0xFFEFF6FF),
                                name = "新增粉丝",
                                subtitle = if (followerBadgeCount > 0) "${followerBadgeCount} 位新粉丝" else "暂无新增粉丝",
                                unreadCount = followerBadgeCount,
                                latestTime = followerLatestTime,
                                kind = FixedKind.FOLLOWER
                            ),
                            ListEntry.Fixed(
                                key = "fixed_interaction",
                                icon = Iconsax.Filled.Message,
                                iconColor = Color(0xFF10B981),
                                bgColor = Color(0xFFECFDF5),
                                name = "互动通知",
                                subtitle = "查看点赞、评论等互动消息",
                                unreadCount = interactionBadgeCount,
                                latestTime = interactionLatestTime,
                                kind = FixedKind.INTERACTION
                            ),
                            ListEntry.Fixed(
                                key = "fixed_gift",
                                icon = Iconsax.Filled.Gift,
                                iconColor = Color(0xFFF59E0B),
                                bgColor = Color(0xFFFFFBEB),
                                name = "礼物",
                                subtitle = if (giftBadgeCount > 0) "${giftBadgeCount} 条新礼物通知" else "查看礼物流水",
                                unreadCount = giftBadgeCount,
                                latestTime = giftLatestTime,
                                kind = FixedKind.GIFT
                            )
                        )
                        // 合并并排序：置顶会话排前，其余按时间降序
                        (conversations.map { ListEntry.Real(it) } + fixed)
                            .sortedWith(
                                compareByDescending<ListEntry> { it.isPinned }
                                    .thenByDescending { it.latestTime }
                            )
                    }
                    
                    // Only the first entry's key is watched, so reordering below the top does not
                    // re-run the effect that follows.
                    val stableKey = allItems.firstOrNull()?.stableKey

                    // 首项变化时，若列表停在顶部则保持在顶部
                    LaunchedEffect(stableKey) {
                        // A keyed LazyColumn keeps the previously first item anchored when a new
                        // item sorts in above it. Without this scroll, a user resting at the top
                        // would not see the new first entry. A user scrolled further down is left
                        // where they are.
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
                        // listState is shared with the paging check and the scroll effects, so its
                        // items must stay in this order: merged entries first, then the spacer.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState
                        ) {
                            // 合并列表（固定项 + 会话项，统一排序）
                            if (allItems.isNotEmpty()) {
                                // stableKey must be unique across fixed and real entries, or
                                // LazyColumn will throw on duplicate keys.
                                items(
                                    items = allItems,
                                    key = { it.stableKey }
                                ) { entry ->
                                    when (entry) {
                                        is ListEntry.Fixed -> {
                                            // Fixed entries have no swipe menu; a tap is their
                                            // only action.
                                            FixedEntryItem(
                                                entry = entry,
                                                onClick = FixedEntryClickAction(entry)
                                            )
                                        }
                                        is ListEntry.Real -> {
                                            // The pin callback negates the value it receives. The
                                            // row passes !isPinned, so togglePin's last argument
                                            // ends up equal to the conversation's current isPinned
                                            // value. Any recvMsgOpt other than 0 counts as muted.
                                            ConversationItemV2(
                                                item = entry.conv,
                                                onClick = OpenConversationAction(screenModel, entry.conv, navigator),
                                                onClear = {
                                                    screenModel.markAsRead(entry.conv.conversationID)
                                                },
                                                onSetPinned = { top ->
                                                    screenModel.togglePin(entry.conv.conversationID, entry.conv.userID, entry.conv.groupID, !top)
                                                },
                                                onDelete = DeleteConversationAction(screenModel, entry.conv),
                                                isPinned = entry.conv.isPinned,
                                                isMuted = entry.conv.recvMsgOpt != 0
                                            )
                                        }
                                    }
                                }
                                
                                // 底部间距，避免最后一项被导航栏遮挡
                                item {
                                    // The spacer counts as a list item, which the paging threshold
                                    // above takes into account.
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
                    { coroutineScope.launch { scanQrCode() } }
                )
            }
        }
    }
}

/** 顶部栏：头像 + 昵称（点击切换账号）+ ➕ 按钮 */
@Composable
private fun ConversationHeaderV2(
    selfFaceUrl: String,
    selfUserName: String,
    isOnline: Boolean,
    isLoading: Boolean,
    selfIsVip: Boolean,
    selfVipLevel: Long,
    selfPrettyNumber: Boolean,
    onSwitchAccount: () -> Unit,
    onAddClick: () -> Unit
) {
    // The left group takes weight 1, so the ➕ button is always pushed to the right edge whatever
    // the nickname length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole avatar and name area is a single click target that opens account switching.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onSwitchAccount),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isGroup is false because the header always shows the signed-in user's own avatar.
            ConversationAvatar(faceURL = selfFaceUrl, showName = selfUserName, isGroup = false)
            Spacer(modifier = Modifier.width(8.dp))
            Column {
                // A blank user name shows the placeholder text. Overflow is cut to one ellipsized
                // line inside the weighted area.
                VipNicknameText(
                    nickname = selfUserName.ifBlank { "未登录" },
                    isVip = selfIsVip,
                    vipLevel = selfVipLevel,
                    isPrettyNumber = selfPrettyNumber,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    normalColor = AppTheme.ConversationList.Text.title
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // While loading, the spinner replaces the online dot and text.
                    if (isLoading) {
                        // The screen passes true here during initial load, refresh or paging, so
                        // any of the three hides the online state.
                        CircularProgressIndicator(
                            modifier = Modifier.size(10.dp),
                            color = Color(0xFF94A3B8),
                            strokeWidth = 1.2.dp
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(text = "加载消息中…", color = Color(0xFF64748B), fontSize = 11.sp)
                    } else {
                        // The 6dp dot takes the theme's online colour when online and grey
                        // otherwise, next to matching text.
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(if (isOnline) AppTheme.ConversationList.onlineDot else Color(0xFF94A3B8))
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(text = if (isOnline) "在线" else "离线", color = Color(0xFF64748B), fontSize = 11.sp)
                    }
                }
            }
        }
        // The 45dp circle sets the touch area for the 30dp icon; clipping before clickable keeps
        // the ripple round.
        Box(
            modifier = Modifier
                .size(45.dp)
                .clip(CircleShape)
                .clickable(onClick = onAddClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Iconsax.Outline.Add,
                contentDescription = "添加",
                modifier = Modifier.size(30.dp),
                tint = AppTheme.ConversationList.Text.primary
            )
        }
    }
}

/** 搜索框：只是入口，点击进入搜索页 */
@Composable
private fun ConversationSearchBarV2(onClick: () -> Unit) {
    // Modifier order matters here: the outer padding sets the margin, the clip and background
    // shape the pill, clickable covers the whole pill, and the inner padding spaces the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFF1F5F9))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Iconsax.Outline.SearchNormal1,
            contentDescription = "搜索",
            modifier = Modifier.size(16.dp),
            tint = AppTheme.ConversationList.Text.body
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "搜索", color = AppTheme.ConversationList.Text.body, fontSize = 14.sp)
    }
}

/** 未读角标；超过 99 显示 99+ */
@Composable
private fun UnreadBadgeV2(count: Long) {
    // defaultMinSize keeps single digits in an 18dp circle. Wider text grows the box sideways, and
    // CircleShape then gives it rounded ends.
    Box(
        modifier = Modifier
            .defaultMinSize(minWidth = 18.dp, minHeight = 18.dp)
            .clip(CircleShape)
            .background(AppTheme.ConversationList.badgeGradient)
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        // Counts above 99 are capped in the text only. Example: 150 shows "99+", while 99 shows
        // "99".
        Text(
            text = if (count > 99) "99+" else count.toString(),
            color = AppTheme.ConversationList.badgeText,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/** 固定入口（新增粉丝 / 互动通知 / 礼物） */
@Composable
private fun FixedEntryItem(entry: ListEntry.Fixed, onClick: () -> Unit) {
    // Padding is applied after clickable, so the padded margin is tappable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each fixed entry supplies its own background and icon colours, drawn as a 48dp circle to
        // match conversation avatars.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(entry.bgColor),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = entry.icon,
                contentDescription = entry.name,
                modifier = Modifier.size(24.dp),
                tint = entry.iconColor
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = entry.name,
                color = AppTheme.ConversationList.Text.title,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = entry.subtitle,
                color = AppTheme.ConversationList.Text.body,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // A zero count hides the badge entirely. The count is widened to Long because that is what
        // UnreadBadgeV2 takes.
        if (entry.unreadCount > 0) {
            UnreadBadgeV2(entry.unreadCount.toLong())
        }
    }
}

/**
 * 会话项：左滑露出 置顶 / 已读 / 删除 菜单，点击进入聊天。
 */
@Composable
private fun ConversationItemV2(
    item: ConversationItemUI,
    onClick: () -> Unit,
    onClear: () -> Unit,
    onSetPinned: (Boolean) -> Unit,
    onDelete: () -> Unit,
    isPinned: Boolean,
    isMuted: Boolean
) {
    // This scope outlives single gestures, so the offset animations started from drag callbacks
    // and menu taps run on it.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The menu width is the full swipe range, and each of the three buttons takes one third of it,
    // 70dp.
    val menuWidth = 210.dp
    val menuWidthPx = with(density) { menuWidth.toPx() }
    // offsetX is the row's horizontal pixel offset, shared by the drag handler, the tap handler
    // and the menu buttons. It is remembered per row, so an open row stays open across
    // recompositions.
    val offsetX = remember { Animatable(0f) }

    // IntrinsicSize.Min makes the box as tall as the row content, so the menu's fillMaxHeight
    // matches the row height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
    ) {
        // 菜单在下层，行内容左移后露出
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(menuWidth)
                .fillMaxHeight()
        ) {
            // The pin label reflects the current state, and tapping hands the opposite state to
            // onSetPinned.
            SwipeMenuButton(
                text = if (isPinned) "取消置顶" else "置顶",
                color = Color(0xFF64748B)
            ) {
                onSetPinned(!isPinned)
                // Each menu action runs its callback first and then animates the row closed.
                scope.launch { resetConversationRowOffset(offsetX) }
            }
            SwipeMenuButton(text = "标为已读", color = Color(0xFF3B82F6)) {
                onClear()
                scope.launch { resetConversationRowOffset(offsetX) }
            }
            SwipeMenuButton(text = "删除", color = Color(0xFFEF4444)) {
                onDelete()
                scope.launch { resetConversationRowOffset(offsetX) }
            }
        }

        // The content is drawn after the menu, so it sits on top and covers the menu until it is
        // moved.
        ConversationRowContent(
            item = item,
            isMuted = isMuted,
            modifier = Modifier
                .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                .fillMaxWidth()
                .background(if (isPinned) Color(0xFFF8FAFC) else Color.White)
                .pointerInput(menuWidthPx) {
                    // The pointerInput key restarts the detector if the pixel width changes, for
                    // example with a new density. Each drag delta is handed to its own coroutine,
                    // and both drag end and drag cancel settle the row.
                    detectHorizontalDragGestures(
                        onDragEnd = { scope.launch { settleConversationRowOffset(offsetX, menuWidthPx) } },
                        onDragCancel = { scope.launch { settleConversationRowOffset(offsetX, menuWidthPx) } }
                    ) { _, dragAmount ->
                        scope.launch { dragConversationRowOffset(offsetX, dragAmount, menuWidthPx) }
                    }
                }
                .clickable {
                    // A tap on an opened row only closes its menu.
                    if (offsetX.value != 0f) {
                        // On an opened row, a tap only closes it and never opens the chat.
                        scope.launch { resetConversationRowOffset(offsetX) }
                    } else {
                        onClick()
                    }
                }
                .padding(horizontal = 16.dp, vertical = 10.dp)
        )
    }
}

/** 会话行内容：头像 + 名称 / 时间 + 最后一条消息 / 未读 */
@Composable
internal fun ConversationRowContent(item: ConversationItemUI, isMuted: Boolean, modifier: Modifier) {
    // Conversation types 2 and 3 are both drawn with the group avatar style; any other value is
    // treated as one-to-one.
    val isGroup = item.conversationType == 2 || item.conversationType == 3
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar can receive ownerIsVip from the conversation item, while the peer's VIP
        // fields go to the nickname below.
        ConversationAvatar(
            faceURL = item.faceURL,
            showName = item.showName,
            isGroup = isGroup,
            ownerIsVip = item.ownerIsVip
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                VipNicknameText(
                    nickname = item.showName,
                    isVip = item.peerIsVip,
                    vipLevel = item.peerVipLevel,
                    isPrettyNumber = item.peerPrettyNumber,
                    modifier = Modifier.weight(1f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    normalColor = AppTheme.ConversationList.Text.title
                )
                // The time text has no weight, so it keeps its full width and the nickname beside
                // it is the part that gets ellipsized.
                Text(
                    text = item.formattedTime,
                    color = AppTheme.ConversationList.Text.time,
                    fontSize = 11.sp
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A draft is shown in place of the last message; an @ mention goes first.
                val prefix = when {
                    // A draft outranks an @ mention. Example: a draft "hi" in a group with
                    // groupAtType 1 shows "[草稿] hi", with no @ prefix.
                    item.draftText.isNotBlank() -> "[草稿] "
                    item.groupAtType != 0 -> "[有人@我] "
                    else -> ""
                }
                // The prefix is attached to the draft when there is one, otherwise to the last
                // message.
                Text(
                    text = prefix + item.draftText.ifBlank { item.lastMessage },
                    color = AppTheme.ConversationList.Text.body,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // A muted conversation shows a dot instead of the count.
                if (item.unreadCount > 0) {
                    // Nothing is shown when there are no unread messages. The spacer is added only
                    // when a dot or badge follows.
                    Spacer(modifier = Modifier.width(6.dp))
                    if (isMuted) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(AppTheme.ConversationList.unreadDot)
                        )
                    } else {
                        // The full count is passed, and the badge caps what it displays.
                        UnreadBadgeV2(item.unreadCount)
                    }
                }
            }
        }
    }
}

/**
 * Declared on RowScope so that weight(1f) can split the menu row evenly among its buttons.
 */
@Composable
private fun RowScope.SwipeMenuButton(text: String, color: Color, onClick: () -> Unit) {
    // Each button fills the menu row's height, which comes from the conversation row above it, so
    // its coloured area matches the row.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .background(color)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White, fontSize = 13.sp)
    }
}
