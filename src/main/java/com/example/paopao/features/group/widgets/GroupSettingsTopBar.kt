/*
 * Draws a top bar whose background fades between transparent and white as the caller's scrolled
 * flag changes, with a round back button at the left and a centered title. The caller owns the
 * scroll state and back navigation; the bar only reads scrolled and calls onBack on tap.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * 群聊设置页顶栏
 * - 未滚动：透明背景
 * - 滚动后：白色背景（带淡入动画）
 */
@Composable
fun GroupSettingsTopBar(
    scrolled: Boolean,
    title: String,
    onBack: () -> Unit
) {
    // Animates toward white when scrolled is true and toward transparent otherwise, so flipping
    // the flag gives a fade instead of a jump.
    val bg by animateColorAsState(
        targetValue = if (scrolled) Color.White else Color.Transparent,
        label = "topBarBg"
    )
    // The target is a constant, so the title color never actually changes.
    val titleColor by animateColorAsState(
        targetValue = Color(0xFF1A1A1A),
        label = "topBarTitle"
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bg)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This 36dp circle is the tap target; clipping before clickable keeps the ripple round.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Iconsax.Outline.ArrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(24.dp),
                tint = Color(0xFF333333)
            )
        }
        // An empty title falls back to the default text, and Center alignment places it in the
        // bar's middle regardless of the back button.
        Text(
            text = title.ifEmpty { "聊天信息" },
            modifier = Modifier.align(Alignment.Center),
            color = titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
