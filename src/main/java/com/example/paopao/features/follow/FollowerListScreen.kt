/*
 * Shows the current user's followers and the users they follow as two tabbed lists, with all data
 * held in FollowerListScreenModel. Content collects three states from the model: followers,
 * following and selectedTab. The selected tab picks which list drives the title, the empty
 * placeholder and the lazy list of cards. A tab click only reports the index to the model through
 * selectTab, so the view changes once the model's selectedTab changes. Tapping a card pushes
 * FriendProfileScreen through AppNavigator, while the back arrow pops the local Voyager navigator;
 * the private composables below only draw and keep no state.
 */
package com.example.paopao.features.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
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
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.features.profile.FriendProfileScreen

/**
 * Voyager screen with no fields of its own; everything it shows comes from the screen model
 * created in Content.
 */
class FollowerListScreen : cafe.adriel.voyager.core.screen.Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager Navigator is in the composition; this navigator is
        // used only for going back, while opening a profile goes through AppNavigator.
        val navigator = cafe.adriel.voyager.navigator.LocalNavigator.currentOrThrow
        // rememberScreenModel runs the lambda only when no model exists yet for this screen, so
        // list and tab state survive recomposition.
        val screenModel: FollowerListScreenModel =
            rememberScreenModel { FollowerListScreenModel() }

        // Each collected state recomposes Content when it emits; both lists are read so the tab
        // row can show both counts whatever tab is selected.
        val followers by screenModel.followers.collectAsState()
        val following by screenModel.following.collectAsState()
        val selectedTab by screenModel.selectedTab.collectAsState()

        // Only 0 means followers; any other value, for example 1, shows the following list. The
        // title and empty text below use the same 0-or-not rule.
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
                // Shown instead of the list whenever the selected list is empty, even if the other
                // tab has entries.
                EmptyFollowerState(selectedTab = selectedTab)
            } else {
                // Fills the space under the tab row; contentPadding and spacing apply around and
                // between cards.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // userId is the item key, so it must be unique within the list, because
                    // LazyColumn rejects duplicate keys; keys also keep each card tied to its user
                    // when the list changes.
                    items(
                        items = currentList,
                        key = { it.userId }
                    ) { follower ->
                        FollowerItemCard(
                            follower = follower,
                            onClick = { 
                                if (AppConfig.App.debug) {
                                    // Prints to standard output only when AppConfig.App.debug is
                                    // true; navigation happens either way, with userId converted
                                    // to a string for peerUserID.
                                    println("🟢 [FollowerScreen] " + "点击用户 userId=${follower.userId} nickname=${follower.nickname}")
                                }
                                AppNavigator.push(
                                    FriendProfileScreen(
                                        peerUserID = follower.userId.toString(),
                                        showName = follower.nickname,
                                        faceURL = follower.portrait
                                    )
                                )
                            }
                        )
                    }
                    // Trailing space after the last card: the 10dp item spacing, this 16dp spacer
                    // and the 8dp bottom padding give 34dp below the last card.
                    item { Spacer(modifier = Modifier.height(16.dp)) }
                }
            }
        }
    }
}

/** 顶部栏：返回 + 居中标题 */
@Composable
private fun FollowerTopBar(title: String, onNavigateBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 36dp box with 8dp padding leaves a 20dp arrow. clip comes before clickable so the
        // ripple is round, and padding comes after it so the whole 36dp circle takes taps.
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft2,
            contentDescription = "返回",
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .clickable(onClick = onNavigateBack)
                .padding(8.dp),
            tint = Color(0xFF1E293B)
        )
        // weight(1f) gives the title all width between the 36dp arrow and the 36dp spacer, so the
        // arrow and spacer widths must stay equal to keep the title centred.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF1E293B),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        // 与左侧返回按钮等宽，使标题居中
        Spacer(modifier = Modifier.width(36.dp))
    }
}

/** 粉丝 / 关注 两个 Tab，带数量 */
@Composable
private fun FollowerTabRow(
    selectedTab: Int,
    followerCount: Int,
    followingCount: Int,
    onTabSelected: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // Index 0 is the follower label and index 1 the following label, matching the 0-or-not
        // rule in Content; with 3 followers the first label reads "粉丝 3".
        listOf("粉丝 $followerCount", "关注 $followingCount").forEachIndexed { index, label ->
            val selected = index == selectedTab
            // The whole column, underline included, is the tap target; it reports the index and
            // does not mark itself selected.
            Column(
                modifier = Modifier.clickable { onTabSelected(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = label,
                    color = if (selected) Color(0xFF1E293B) else Color(0xFF94A3B8),
                    fontSize = if (selected) 16.sp else 15.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The underline is always laid out at 3dp high and is 0dp wide when not selected,
                // so both tabs keep the same height and the labels do not jump when the selection
                // moves.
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

/** 空列表占位 */
@Composable
private fun EmptyFollowerState(selectedTab: Int) {
    // Fills the space left under the tab row and centres the message for the current tab.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = if (selectedTab == 0) "暂无新增粉丝" else "还没有关注任何人",
            color = Color(0xFF94A3B8),
            fontSize = 14.sp
        )
    }
}

/** 用户卡片：头像 + 昵称（性别）+ 号码 / 时间 + 互相关注标签 */
@Composable
private fun FollowerItemCard(follower: FollowItemUI, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A light circle that shows behind the image and stays visible when the image is missing.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(Color(0xFFF1F5F9)),
            contentAlignment = Alignment.Center
        ) {
            // A blank or whitespace-only portrait falls back to the nickname's first character; an
            // empty nickname leaves an empty circle, since take(1) on an empty string returns an
            // empty string.
            if (follower.portrait.isNotBlank()) {
                AsyncImage(
                    model = follower.portrait,
                    contentDescription = follower.nickname,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(text = follower.nickname.take(1), color = Color(0xFF64748B), fontSize = 16.sp)
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets this column shrink first, so a long nickname is ellipsized rather than
        // pushing the mutual-follow badge out.
        Column(modifier = Modifier.weight(1f)) {
            // genderLabel is joined directly to the nickname with no separator, on one line.
            Text(
                text = follower.nickname + follower.genderLabel,
                color = Color(0xFF1E293B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Blank parts are dropped before joining, so an empty userNo leaves only the time with
            // no leading spaces; if both are blank the line is an empty string.
            Text(
                text = listOf(follower.userNo, follower.formattedTime).filter { it.isNotBlank() }.joinToString("  "),
                color = Color(0xFF94A3B8),
                fontSize = 12.sp
            )
        }
        // The badge appears only for users with isMutual set and sits at the far right after the
        // weighted column.
        if (follower.isMutual) {
            Text(
                text = "互相关注",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFEFF6FF))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = Color(0xFF3B82F6),
                fontSize = 11.sp
            )
        }
    }
}
