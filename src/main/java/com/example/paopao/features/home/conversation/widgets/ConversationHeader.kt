/*
 * Draws the top bar of the conversation screen: an avatar-and-name block pinned to the start, and
 * search and add buttons pinned to the end. It keeps no state of its own. Every value it shows
 * comes from its parameters, and every tap is passed on to a lambda the caller supplies. The
 * status line under the name checks isSyncing before isOnline, so while syncing, the spinner
 * replaces the online/offline dot whatever isOnline holds. A blank avatarUrl or userName falls
 * back to a user icon or a placeholder label.
 */
package com.example.paopao.features.home.conversation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.core.theme.AppTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.add
import io.github.melrilio.iconsax.outline.searchNormal1
import io.github.melrilio.iconsax.outline.user

/**
 * 会话页面顶部工具栏
 * 布局：
 * [头像+昵称(点击进入个人信息)] ── [搜索按钮] ── [+按钮]
 *
 * 头像有两种显示逻辑：
 * 1. 有头像URL：显示网络图片
 * 2. 无头像URL：显示浅色背景+用户图标
 */
@Composable
fun ConversationHeader(
    onSearchClick: () -> Unit,
    onAvatarClick: () -> Unit = {},
    onAddClick: () -> Unit = {},
    onProfileClick: () -> Unit = {},
    avatarUrl: String = "",
    userName: String = "",
    isOnline: Boolean = true,   // ✅ 在线状态
    isSyncing: Boolean = false  // ✅ 消息同步中状态
) {
    // Both groups are placed with align inside this one Box rather than laid out as siblings in a
    // Row. Each is therefore positioned on its own, and neither reserves width for the other.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // 左侧：头像 + 昵称（点击进入个人信息）
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable(onClick = onProfileClick)
                .padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 头像区域
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onAvatarClick),
                contentAlignment = Alignment.Center
            ) {
                // isNotBlank means a whitespace-only URL such as " " shows the icon instead of
                // loading an image. The 38dp image sits in a 45dp clipped box, leaving (45 - 38) /
                // 2 = 3.5dp on each side where the unclipped shadow can show. This box has its own
                // clickable inside the row's clickable, so a tap on the avatar goes to
                // onAvatarClick, not onProfileClick. With the default empty onAvatarClick, that
                // tap does nothing.
                if (avatarUrl.isNotBlank()) {
                    // 有头像URL，显示网络图片
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = "我的头像",
                        modifier = Modifier
                            .size(38.dp)
                            .shadow(
                                elevation = 5.dp,
                                shape = CircleShape,
                                clip = false,
                                ambientColor = Color(0x5EE5405E),
                                spotColor = Color(0x00E5405E)
                            )
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // 无头像URL，显示浅色背景+用户图标
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .shadow(
                                elevation = 4.dp,
                                shape = CircleShape,
                                clip = false,
                                ambientColor = Color(0xFFE5405E),
                                spotColor = Color(0xFFE5405E)
                            )
                            .clip(CircleShape)
                            .background(
                                color = Color(0x99F1F5F9)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The 20dp icon is centred in the 38dp circle, leaving 9dp of fill on each
                        // side.
                        Icon(
                            imageVector = Iconsax.Outline.user,
                            contentDescription = "我的头像",
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFF64748B)
                        )
                    }
                }
            }

            // The 8dp gap is the only space between the avatar's 45dp box and the name column.
            Spacer(modifier = Modifier.width(8.dp))

            // 昵称 + 在线状态
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A blank or whitespace-only name shows the placeholder "未登录" instead of an empty
                // line. With maxLines = 1 and Ellipsis, a long name is cut on one line rather than
                // wrapping and pushing the status row down.
                val displayName = if (userName.isBlank()) "未登录" else userName
                Text(
                    text = displayName,
                    color = AppTheme.ConversationList.Text.title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Syncing takes priority: while it is true, the online state is not shown at all,
                // even if isOnline changes.
                if (isSyncing) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // No progress value is given, so the indicator is indeterminate. It spins
                        // until isSyncing becomes false and this branch leaves composition.
                        CircularProgressIndicator(
                            modifier = Modifier.size(10.dp),
                            color = Color(0xFF94A3B8),
                            strokeWidth = 1.2.dp
                        )
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(text = "加载消息中…", color = Color(0xFF64748B), fontSize = 11.sp)
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // 在线绿点 / 离线灰点
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(if (isOnline) Color(0xFF22C55E) else Color(0xFF94A3B8))
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The text and the dot colour above both come from the same isOnline flag,
                        // so they always agree: green with "在线", grey with "离线".
                        val statusText = if (isOnline) "在线" else "离线"
                        Text(
                            text = statusText,
                            color = Color(0xFF64748B),
                            fontSize = 11.sp
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The "›" chevron is plain text with no click handler. A tap on it falls
                        // through to the whole row's onProfileClick.
                        Text(
                            text = "›",
                            color = Color(0xFF94A3B8),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }

        // 右侧：搜索按钮 + 添加按钮
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onSearchClick is the only callback without a default, so every caller must wire
            // search. The 45dp target matches the avatar box, and the icon inside it is 19dp.
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onSearchClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Iconsax.Outline.searchNormal1,
                    contentDescription = "搜索",
                    modifier = Modifier.size(19.dp),
                    tint = AppTheme.ConversationList.Text.primary
                )
            }

            // With a 4dp gap between two 45dp targets, the right-hand group is 45 + 4 + 45 = 94dp
            // wide.
            Spacer(modifier = Modifier.width(4.dp))

            // +按钮
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onAddClick),
                contentAlignment = Alignment.Center
            ) {
                // The add icon is 30dp in the same 45dp box, leaving 7.5dp on each side. That is
                // larger than the 19dp search icon, so the two glyphs look different in size even
                // though their touch targets are equal.
                Icon(
                    imageVector = Iconsax.Outline.add,
                    contentDescription = "添加",
                    modifier = Modifier.size(30.dp),
                    tint = AppTheme.ConversationList.Text.primary
                )
            }
        }
    }
}
