/*
 * Shows a message's text as a small centred pill: a full-width row with vertical spacing, holding
 * white 12sp text on the notification bubble colour from ChatTheme.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI

/**
 * Only item.text is read, so other fields of the item do not change what is drawn.
 */
@Composable
fun NotificationMessageItem(item: MessageItemUI) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters: clip comes before background so the fill takes the rounded
        // shape, and padding comes last so it is inner spacing inside the coloured area.
        Text(
            text = item.text,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(ChatTheme.NotificationBubble.background)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
