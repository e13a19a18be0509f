/*
 * Groups fixed Compose Color values for the web view's page background, top bar, URL bar, progress
 * bar and loading skeleton into one object.
 */
package com.example.paopao.features.webview

import androidx.compose.ui.graphics.Color

/**
 * WebView chrome 颜色令牌。
 */
object WebViewTheme {
    val background = Color(0xFFFCFAFF)

    // -- 顶栏 --
    val topBarBg = Color.White.copy(alpha = 0.92f)
    val topBarShadow = Color.Black.copy(alpha = 0.04f)
    val iconTint = Color(0xFF666666)
    /**
     * A lighter gray than iconTint, 0xCC versus 0x66 per channel.
     */
    val iconDisabled = Color(0xFFCCCCCC)
    val titleColor = Color(0xFF1A1A1A)

    // -- URL 条 --
    val urlBarBg = Color(0xFFF3F4F6)
    val urlBarBorder = Color(0xFFE5E5EA)
    val urlBarText = Color(0xFF333333)

    // -- 进度条 --
    val progressColor = Color(0xFF6366F1)

    // -- 占位骨架 --
    val skeletonBlock = Color(0xFFEDEEF2)
    val skeletonBlockAlt = Color(0xFFF5F6F8)
}
