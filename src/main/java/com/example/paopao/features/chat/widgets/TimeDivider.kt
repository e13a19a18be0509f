/*
 * Shows a chat timestamp as a small rounded pill centered in a full-width row, with its background
 * and text colors taken from ChatTheme.TimeDivider.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme

/**
 * 全局时间分隔线
 * - 水平纵向居中，圆角胶囊形态
 */
@Composable
fun TimeDivider(time: String) {
    // The outer box spans the full width so that Center alignment puts the pill in the middle, and
    // it leaves 8dp of space above and below.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // Background comes before padding in the modifier chain, so the rounded fill also covers
        // the 12dp by 4dp spacing around the text.
        Box(
            modifier = Modifier
                .background(
                    ChatTheme.TimeDivider.background,
                    RoundedCornerShape(12.dp)
                )
                .padding(
                    horizontal = 12.dp,
                    vertical = 4.dp
                )
        ) {
            Text(
                text = time,
                color = ChatTheme.TimeDivider.textColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
