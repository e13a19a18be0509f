/*
 * Draws an indeterminate spinner with a fixed 28 dp size and gray color, so every loading state
 * looks the same wherever it is placed.
 */
package com.example.paopao.core.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 通用加载指示器（灰色小圆环）。
 */
@Composable
fun AppLoadingIndicator() {
    CircularProgressIndicator(
        modifier = Modifier.size(28.dp),
        color = Color(0xFF9CA3AF),
        strokeWidth = 2.5.dp,
    )
}
