/*
 * Stacks an emoji, a title and a description in a column with fixed sizes and colors. Only
 * horizontal centering is set and no size modifier is given, so the parent decides where the block
 * sits and how it is centered vertically.
 */
package com.example.paopao.core.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier

/**
 * 通用空状态：emoji、标题、说明，居中排列。
 */
@Composable
fun EmptyState(emoji: String, title: String, description: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = emoji, fontSize = 48.sp)
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = title, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color(0xFF1F2937))
        Spacer(modifier = Modifier.height(6.dp))
        // No maximum line count is set, so a long description wraps and makes the column taller.
        Text(text = description, fontSize = 13.sp, color = Color(0xFF9CA3AF))
    }
}
