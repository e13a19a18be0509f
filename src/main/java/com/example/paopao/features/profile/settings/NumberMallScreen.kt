/*
 * Draws a full-screen page with a purple top bar that holds a back button and a centred title,
 * then layers overlayContent over the page. The outer Box stacks its children: the Column supplies
 * the background and the bar, and overlayContent, emitted after it, is drawn on top. Below the bar
 * the Column has no content of its own.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * 数字商城顶部栏 - 紫色背景版本
 * 紫色顶部栏 + 标题 + 返回图标
 */
@Composable
fun NumberMallScreen(
    contentPadding: PaddingValues = PaddingValues(top = 48.dp, bottom = 48.dp),
    topBarHeight: Dp = 64.dp,
    onBack: () -> Unit,
    overlayContent: @Composable () -> Unit = {},
) {
    // Box children are drawn in order, so anything overlayContent draws covers the bar and
    // background where they overlap.
    Box(modifier = Modifier.fillMaxSize()) {
    // Fills the screen with the theme background, so areas not covered by the bar or the overlay
    // still have a colour.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SettingsTheme.Bg.background)
    ) {
        // 紫色顶部栏
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF7C6EF0))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // The 36.dp back box on the left and the 36.dp spacer on the right take equal widths.
            // This centres the weighted title box on the full bar width rather than on the space
            // left after the button.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // 左侧返回按钮
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    // The 20.dp icon is centred in a 36.dp tappable box, which gives a touch
                    // target larger than the icon itself.
                    whiteBackIcon()
                }
                // 居中标题
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // White text on the purple bar, with size and weight taken from theme tokens.
                    Text(
                        "数字商城",
                        fontSize = SettingsTheme.CommonButton.textSize,
                        fontWeight = SettingsTheme.Item.labelWeight,
                        color = Color.White
                    )
                }
                Spacer(Modifier.size(36.dp))
            }
        }
    }
    // Placed in the Box at its default top-start position. The default empty lambda draws nothing.
    overlayContent()
    }
}

// 创建图标组件函数
private val whiteBackIcon: @Composable () -> Unit = {
    androidx.compose.material3.Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}
