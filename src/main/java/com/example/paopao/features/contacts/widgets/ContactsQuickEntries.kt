/*
 * Renders the contacts page's three shortcut cards (new friends, group chats, tags) as a padded
 * vertical stack, each drawn by the private QuickEntryCard. Only the group chat card passes an
 * onClick, which pushes GroupListScreen onto the Voyager navigator taken from composition; the
 * other two keep the default no-op click. Subtitles and the badge count are fixed strings in the
 * code.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.features.contacts.group.GroupListScreen

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.filled.Profile2User
import io.github.melrilio.iconsax.filled.Tag
import io.github.melrilio.iconsax.filled.UserAdd
import io.github.melrilio.iconsax.outline.ArrowRight2

@Composable
fun ContactsQuickEntries() {
    // currentOrThrow throws when no Voyager Navigator is provided higher in the composition, so
    // this composable must be shown inside a Navigator.
    val navigator = LocalNavigator.currentOrThrow

    // The 8.dp spacing separates the cards, and the 20.dp horizontal padding insets them from the
    // screen edges.
    Column(
        modifier = Modifier.padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // 新的朋友
        QuickEntryCard(
            icon = Iconsax.Filled.UserAdd,
            gradient = listOf(ContactColors.newFriendStart, ContactColors.newFriendEnd),
            title = "新的朋友",
            subtitle = "来自 3 个共同群聊",
            badge = "12",
            showArrow = false
        )

        // 群聊
        QuickEntryCard(
            icon = Iconsax.Filled.Profile2User,
            gradient = listOf(ContactColors.groupStart, ContactColors.groupEnd),
            title = "群聊",
            subtitle = "查看我加入的群组",
            showArrow = true,
            onClick = { navigator.push(GroupListScreen()) }
        )

        // 标签
        QuickEntryCard(
            icon = Iconsax.Filled.Tag,
            gradient = listOf(ContactColors.tagStart, ContactColors.tagEnd),
            title = "标签",
            subtitle = "已分类 12 个好友分组",
            showArrow = true
        )
    }
}

/**
 * An empty badge string means no badge is drawn, and showArrow defaults to false. The default
 * onClick does nothing, but the card stays clickable and still shows a ripple.
 */
@Composable
private fun QuickEntryCard(
    icon: ImageVector,
    gradient: List<Color>,
    title: String,
    subtitle: String,
    badge: String = "",
    showArrow: Boolean = false,
    onClick: () -> Unit = {}
) {
    // clip comes before background and clickable, so both the fill and the ripple follow the 16.dp
    // rounded corners. padding comes last, so the whole card, including its 12.dp inset, is the
    // touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ContactColors.cardBg)
            .border(1.dp, ContactColors.cardBorder, RoundedCornerShape(16.dp))
            .clickable { onClick() }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 图标
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(gradient)),
            contentAlignment = Alignment.Center
        ) {
            // The title doubles as the content description, so accessibility services announce the
            // entry by name. The trailing arrow passes null because it is decorative.
            Icon(
                imageVector = icon,
                contentDescription = title,
                modifier = Modifier.size(24.dp),
                tint = Color.White
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // 信息
        Column(modifier = Modifier.weight(1f)) {
            // The parent Column's weight(1f) takes all leftover row width, which pushes the badge
            // and arrow to the right edge.
            Text(
                text = title,
                color = ContactColors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = subtitle,
                color = ContactColors.textTertiary,
                fontSize = 12.sp
            )
        }

        // 徽章
        if (badge.isNotEmpty()) {
            // A 999.dp corner radius exceeds any badge height, so the corners clamp to a pill
            // shape. For example, the "12" on the new friends card gets 8.dp of side padding.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(ContactColors.badgeBg)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = badge,
                    color = ContactColors.badgeText,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // 箭头
        if (showArrow) {
            // This arrow hints that the card opens another screen. The group chat and tag cards
            // show it, while the new friends card shows its badge instead.
            Icon(
                imageVector = Iconsax.Outline.ArrowRight2,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ContactColors.textMuted
            )
        }
    }
}
