/*
 * Renders two centered system-message cards for a chat list: a safety tip whose text is prefixed
 * with a fixed label, and a coin-change notice shown as given. Each card wraps a width-capped Row
 * in a full-width Box, so the card shrinks to fit its content but stays centered. Colors come from
 * ChatTheme's SafetyTip and CoinTip groups.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.filled.SecuritySafe
import io.github.melrilio.iconsax.filled.Star

/**
 * 系统消息-安全提示卡片
 * 宽度随内容自适应，最多 320dp，文字可多行换行
 */
@Composable
fun SafetyTipCard(content: String) {
    // The Box fills the width only so that contentAlignment can center the narrower card, and its
    // vertical padding spaces out consecutive system messages.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here. Clip comes before background so the fill is rounded, and
        // padding comes last so it insets the icon and text inside the border. widthIn sets only a
        // maximum, so short content gives a narrow card.
        Row(
            modifier = Modifier
                .widthIn(max = 320.dp) // 宽度随内容，最多 320dp
                .clip(RoundedCornerShape(14.dp))
                .background(ChatTheme.SafetyTip.background.copy(alpha = 0.9f))
                .border(0.5.dp, ChatTheme.SafetyTip.border, RoundedCornerShape(14.dp))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null contentDescription makes the icon decorative. With Alignment.Top, it lines up
            // with the first line of wrapped text.
            Icon(
                imageVector = Iconsax.Filled.SecuritySafe,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = ChatTheme.SafetyTip.iconTint
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The label is prepended to content, so an empty content still renders the label
            // alone. The text wraps within whatever width the 320dp cap leaves after the icon and
            // gap.
            Text(
                text = "【安全提示】$content",
                color = ChatTheme.SafetyTip.textColor,
                fontSize = 11.sp,
                lineHeight = 17.sp,
                softWrap = true // 允许多行换行
            )
        }
    }
}

/**
 * 系统消息-话币变动卡片
 * 宽度随内容自适应，最多 320dp
 */
@Composable
fun CoinTipCard(content: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // CenterVertically centers the 20dp icon against the text block, which suits the usually
        // short coin messages.
        Row(
            modifier = Modifier
                .widthIn(max = 320.dp) // 宽度随内容，最多 320dp
                .clip(RoundedCornerShape(12.dp))
                .background(ChatTheme.CoinTip.background.copy(alpha = 0.9f))
                .border(0.5.dp, ChatTheme.CoinTip.border, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Iconsax.Filled.Star,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ChatTheme.CoinTip.iconTint
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Content is shown unprefixed. softWrap keeps its Compose default of true, so long
            // text wraps here too.
            Text(
                text = content,
                color = ChatTheme.CoinTip.textColor,
                fontSize = 11.sp,
                lineHeight = 16.sp
            )
        }
    }
}
