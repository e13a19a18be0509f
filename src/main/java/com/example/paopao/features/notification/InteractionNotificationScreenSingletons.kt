package com.example.paopao.features.notification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * "发动态"按钮内容。
 */
internal val sendPostLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "发动态",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}
