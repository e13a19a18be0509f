/*
 * Renders an interaction-notification screen: a top bar, a two-tab row, a scrollable row of filter
 * chips, and then either a placeholder or a lazy list of notification cards. The screen reads the
 * notifications, the selected tab and the selected filter from a screen model as Compose state. It
 * sends tab, filter, accept and reject events back to that model, so what the user sees changes
 * only when the model emits new values. The private composables below hold no state of their own
 * and get only current values and callbacks. Tapping an avatar pushes a profile screen built from
 * that card's sender fields.
 */
package com.example.paopao.features.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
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
        // rememberScreenModel keeps one model instance for this screen across recompositions, so
        // its flows and any pending work are not rebuilt each time Content runs.
        val viewModel: InteractionNotificationScreenModel = rememberScreenModel { InteractionNotificationScreenModel() }
        // collectAsState recomposes the screen on every emission; the list is rendered exactly as
        // emitted, and nothing here applies the selected tab or filter to it.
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
            // Back pops this screen off the navigator stack.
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

            // The placeholder replaces the whole list, and both branches use fillMaxSize so they
            // take all the height left below the filter bar.
            if (notifications.isEmpty()) {
                EmptyNotificationContent()
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Keying by id lets LazyColumn keep each row's state and position when items
                    // move or change status; ids must be unique in the list, because LazyColumn
                    // rejects duplicate keys.
                    items(notifications, key = { it.id }) { noti ->
                        NotificationItemCard(
                            item = noti,
                            onAccept = { viewModel.acceptRequest(noti.id) },
                            onReject = { viewModel.rejectRequest(noti.id) },
                            onAvatarClick = {
                                AppNavigator.push(
                                    FriendProfileScreen(
                                        peerUserID = noti.fromUserID,
                                        showName = noti.nickname,
                                        faceURL = noti.faceURL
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

/** 顶部栏：返回 + 标题 + 编辑 */
@Composable
private fun NotificationTopBar(onBack: () -> Unit, onEdit: () -> Unit) {
    // The weighted title takes all width between the back icon and the edit text, so it is centred
    // in that gap rather than across the full bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The order matters: clip before clickable makes the ripple circular, and padding after
        // clickable keeps the 36dp touch target while the glyph draws at 36 - 2×8 = 20dp.
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft2,
            contentDescription = "返回",
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .clickable(onClick = onBack)
                .padding(8.dp),
            tint = Color(0xFF1E293B)
        )
        Text(
            text = "互动通知",
            modifier = Modifier.weight(1f),
            color = Color(0xFF1E293B),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Text(
            text = "编辑",
            modifier = Modifier
                .clickable(onClick = onEdit)
                .padding(8.dp),
            color = Color(0xFF64748B),
            fontSize = 14.sp
        )
    }
}

/** 收到的 / 我发出的 */
@Composable
private fun NotificationTabRow(selectedTab: Int, onTabSelect: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // Tabs are identified only by position, 0 for received and 1 for sent; a selectedTab
        // outside 0..1 leaves both tabs unselected.
        listOf("收到的", "我发出的").forEachIndexed { index, label ->
            val selected = index == selectedTab
            Column(
                modifier = Modifier.clickable { onTabSelect(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = label,
                    color = if (selected) Color(0xFF1E293B) else Color(0xFF94A3B8),
                    fontSize = if (selected) 16.sp else 15.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The underline is always laid out and only shrinks to 0dp width when unselected,
                // so both tab columns keep the same height and labels do not jump when the
                // selection changes.
                Box(
                    modifier = Modifier
                        .height(3.dp)
                        .width(if (selected) 20.dp else 0.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFF1E293B))
                )
            }
        }
    }
}

/** 类型筛选胶囊 */
@Composable
private fun FilterBar(selectedFilter: NotificationFilter, onFilterSelect: (NotificationFilter) -> Unit) {
    // Padding comes after horizontalScroll, so it belongs to the scrolled content: the first chip
    // starts 16dp in and the padding scrolls away with the chips.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One chip is drawn per enum entry in declaration order, so adding an entry to
        // NotificationFilter adds a chip here with no other change.
        NotificationFilter.entries.forEach { filter ->
            val selected = filter == selectedFilter
            // Clip runs before background and clickable so both the fill and the ripple follow the
            // pill shape; padding last sets the inner space around the label.
            Text(
                text = filter.displayName,
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (selected) Color(0xFF1E293B) else Color(0xFFF1F5F9))
                    .clickable { onFilterSelect(filter) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = if (selected) Color.White else Color(0xFF64748B),
                fontSize = 13.sp
            )
        }
    }
}

/** 空列表占位 */
@Composable
private fun EmptyNotificationContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = "暂无通知", color = Color(0xFF94A3B8), fontSize = 14.sp)
    }
}

/** 单条通知：头像 + 昵称 / 描述 + 同意 / 拒绝 或 处理结果 */
@Composable
private fun NotificationItemCard(
    item: NotificationItemUI,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onAvatarClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click handler sits on the circle itself, so both the loaded image and the letter
        // fallback open the profile.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(Color(0xFFF1F5F9))
                .clickable(onClick = onAvatarClick),
            contentAlignment = Alignment.Center
        ) {
            // A blank URL, whether empty or whitespace, falls back to the first character of the
            // nickname; an empty nickname gives an empty string from take(1), leaving a plain grey
            // circle.
            if (item.faceURL.isNotBlank()) {
                AsyncImage(
                    model = item.faceURL,
                    contentDescription = item.nickname,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(text = item.nickname.take(1), color = Color(0xFF64748B), fontSize = 16.sp)
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The weight gives the text column only the width left after the avatar and actions, so
        // long nicknames and descriptions are cut with an ellipsis instead of pushing the buttons
        // off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.nickname,
                color = Color(0xFF1E293B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = item.description,
                color = Color(0xFF94A3B8),
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Only PENDING shows buttons, so onAccept and onReject can fire only for unresolved
        // requests; every other status shows a grey result label. Kotlin requires this when on an
        // enum subject to cover every value, so a new status needs a branch here.
        when (item.status) {
            NotificationStatus.PENDING -> {
                // Reject is placed first so that the blue accept button sits at the trailing edge
                // of the row.
                Text(
                    text = "拒绝",
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xFFF1F5F9))
                        .clickable(onClick = onReject)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color(0xFF64748B),
                    fontSize = 13.sp
                )
                // The 8dp gap matches the spacing between filter chips.
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "同意",
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xFF3B82F6))
                        .clickable(onClick = onAccept)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }
            // The resolved labels share one grey style, and only their text differs by status.
            NotificationStatus.ACCEPTED -> Text(text = "已同意", color = Color(0xFF94A3B8), fontSize = 13.sp)
            NotificationStatus.REJECTED -> Text(text = "已拒绝", color = Color(0xFF94A3B8), fontSize = 13.sp)
            NotificationStatus.EXPIRED -> Text(text = "已过期", color = Color(0xFF94A3B8), fontSize = 13.sp)
        }
    }
}
