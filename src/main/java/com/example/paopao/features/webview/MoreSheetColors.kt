/*
 * Fixed Compose colors for the more sheet's item text, icons, divider and background.
 */
package com.example.paopao.features.webview

import androidx.compose.ui.graphics.Color

internal object MoreSheetColors {
    val itemText = Color(0xFF333333)
    val itemIcon = Color(0xFF666666)
    val divider = Color(0xFFF0F0F0)
    val bg = Color.White
}
