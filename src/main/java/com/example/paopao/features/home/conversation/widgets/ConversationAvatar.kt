/*
 * Draws a round conversation avatar. When faceURL has non-blank text, Coil loads it as a cropped
 * image; otherwise a tinted circle shows the first character of showName. A 2dp ring is drawn on
 * both paths. It is purple only for a group whose owner is VIP and transparent otherwise, so the
 * ring takes the same space either way. Group and non-group conversations differ only in the
 * fallback colours.
 */
package com.example.paopao.features.home.conversation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

private val OwnerVipPurple = Color(0xFFA855F7)

/**
 * 会话头像。有 faceURL 时加载图片，否则显示名称首字。
 */
@Composable
fun ConversationAvatar(
    faceURL: String,
    showName: String,
    isGroup: Boolean,
    ownerIsVip: Boolean = false // 群会话且群主为 VIP 时显示紫色 border
) {
    // Both flags are required, so a non-group conversation with ownerIsVip true still gets
    // Color.Transparent.
    val borderColor = if (isGroup && ownerIsVip) OwnerVipPurple else Color.Transparent
    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.TopStart) {
        // A URL made only of spaces counts as blank and falls through to the lettered circle.
        if (faceURL.isNotBlank()) {
            AsyncImage(
                model = faceURL,
                contentDescription = "${showName}头像",
                modifier = Modifier
                    .size(58.dp)
                    .clip(CircleShape)
                    .border(2.dp , borderColor, CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .clip(CircleShape)
                    .border(2.dp , borderColor, CircleShape)
                    .background(if (isGroup) Color(0xFFE0E7FF) else Color(0xFFF1F5F9)),
                contentAlignment = Alignment.Center
            ) {
                // For an empty showName, firstOrNull returns null, so "?" is shown.
                Text(
                    text = showName.firstOrNull()?.toString() ?: "?",
                    color = Color(if (isGroup) 0xFF6366F1 else 0xFF64748B),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
