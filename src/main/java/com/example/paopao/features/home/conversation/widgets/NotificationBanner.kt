/*
 * Draws a rounded banner asking the user to turn on message notifications: a round bell icon, two
 * lines of text, a "去开启" action and a close icon. The banner holds no state. Taps on the action go
 * to onOpenSettings and taps on the close icon go to onDismiss, so hiding the banner is up to the
 * caller. The rest of the banner does not react to taps.
 */
package com.example.paopao.features.home.conversation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.NotificationBing

/**
 * 通知权限引导横幅：点"去开启"申请权限，点 × 关闭。
 */
@Composable
fun NotificationBanner(
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit
) {
    // The order of modifiers matters here. The first padding is the outer margin, then the shape
    // is clipped and the gradient drawn, and the second padding spaces the content inside the
    // gradient.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.ConversationList.notificationGradient)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Round 32dp backdrop for the bell, clipped before its background so the fill is circular.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(AppTheme.ConversationList.notificationIconBg),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Iconsax.Outline.NotificationBing,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppTheme.ConversationList.notificationActionText
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) lets the text column take the spare width, keeping the action text and close
        // icon at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "开启消息通知",
                color = AppTheme.ConversationList.Text.title,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                text = "及时收到新消息提醒",
                color = AppTheme.ConversationList.Text.secondary,
                fontSize = 11.sp
            )
        }
        // clickable comes before padding, so the tap area includes the 8dp and 4dp padding around
        // the text.
        Text(
            text = "去开启",
            color = AppTheme.ConversationList.notificationActionText,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .clickable(onClick = onOpenSettings)
                .padding(horizontal = 8.dp, vertical = 4.dp)
        )
        // Here clickable comes after size, so only the 18dp icon itself is tappable, with no extra
        // padding.
        Icon(
            imageVector = Iconsax.Outline.CloseCircle,
            contentDescription = "关闭",
            modifier = Modifier
                .size(18.dp)
                .clickable(onClick = onDismiss),
            tint = AppTheme.ConversationList.Text.body
        )
    }
}
