/*
 * Draws a group profile's bottom bar: a 1dp top border above a full-width rounded gradient button.
 * The button's text and clickability come only from the three status flags passed in. The caller
 * owns those flags and onAction, and a tap calls onAction only while the button is enabled.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

/**
 * 底部动作栏：申请加入 / 进入群聊
 * 按钮是渐变色 + 阴影圆角按钮
 */
@Composable
fun GroupProfileActionBar(
    isJoined: Boolean,
    isApplying: Boolean,
    hasApplied: Boolean,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Branch order sets precedence: joined wins, then a sent application outranks an in-progress
    // one. So isApplying=true with hasApplied=true still shows the sent label.
    val label = when {
        isJoined -> "进入群聊"
        hasApplied -> "申请已发送"
        isApplying -> "正在申请…"
        else -> "申请加入此群"
    }
    // Joined users can always tap to enter; otherwise taps are blocked while applying or once
    // applied. For example, isJoined=false, hasApplied=true gives false. The gradient stays the
    // same when disabled; only clicks stop.
    val enabled = isJoined || (!isApplying && !hasApplied)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.GroupProfile.bottomBarBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部 border
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(AppTheme.GroupProfile.bottomBarBorder)
        )
        // The 20dp padding comes before navigationBarsPadding, so the button is inset from the
        // edges and also lifted above the system navigation bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // Shadow precedes clip so the shadow is not cut off, and clip precedes background and
            // clickable so the gradient and ripple follow the 16dp corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 16.dp,
                        shape = RoundedCornerShape(16.dp),
                        ambientColor = AppTheme.GroupProfile.JoinButton.shadowColor,
                        spotColor = AppTheme.GroupProfile.JoinButton.shadowColor
                    )
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppTheme.GroupProfile.JoinButton.gradient)
                    .clickable(enabled = enabled, onClick = onAction)
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = AppTheme.GroupProfile.JoinButton.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
