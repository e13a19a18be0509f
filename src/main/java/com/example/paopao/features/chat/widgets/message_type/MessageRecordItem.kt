/*
 * Renders a chat bubble for a merged chat-record message, styled by whether the current user sent
 * it. The header shows an icon and the item's text, falling back to a fixed label when that text
 * is blank. A divider follows, then up to three one-line "nickname: text" previews taken from
 * mergeRecordItems, a total count when there are more, and a fixed footer label. Colors, bubble
 * shape and the optional click handler are all chosen once from isSelf and onClick before layout.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Document1

@Composable
fun MessageRecordItem(
    item: MessageItemUI,
    onClick: (() -> Unit)? = null
) {
    val isSelf = item.isSelf
    val backgroundModifier = if (isSelf) Modifier.background(ChatTheme.SentBubble.gradientBrush)
    else Modifier.background(ChatTheme.ReceivedBubble.background)

    // The corner on the sender's side stays square: topEnd for the user's own messages and
    // topStart for received ones, so the bubble points toward its sender.
    val shape = if (isSelf) {
        RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp)
    } else {
        RoundedCornerShape(topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 16.dp)
    }

    val titleColor = if (isSelf) ChatTheme.SentBubble.textColor else ChatTheme.ReceivedBubble.textColor
    val previewColor = if (isSelf) Color.White.copy(alpha = 0.78f) else Color(0xFF999999)
    val lineColor = if (isSelf) Color.White.copy(alpha = 0.2f) else Color(0xFFEEEEEE)

    // Order matters here. Clip comes before background and clickable so the fill and the ripple
    // follow the rounded shape. Padding comes last so the tap target covers the whole bubble,
    // inner margin included. Without onClick the bubble is not clickable at all.
    val baseModifier = Modifier
        .widthIn(max = 260.dp)
        .clip(shape)
        .then(backgroundModifier)
        .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
        .padding(horizontal = 14.dp, vertical = 12.dp)

    Column(modifier = baseModifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Iconsax.Outline.Document1,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = titleColor
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = item.text.ifBlank { "聊天记录" },
                color = titleColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // This is a fixed 230.dp hairline divider. The 260.dp max width minus 28.dp of horizontal
        // padding leaves at most 232.dp of content width, so the line fits. It also widens the
        // bubble to nearly that maximum even when the texts are short.
        Spacer(
            modifier = Modifier
                .width(230.dp)
                .height(0.5.dp)
                .background(lineColor)
        )
        // Show at most three forwarded messages as a preview
        val previewLines = item.mergeRecordItems.take(3)
        if (previewLines.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            // Spacers go only between previews (index > 0), so three previews get two 4.dp gaps
            // and nothing below the last one.
            previewLines.forEachIndexed { index, preview ->
                if (index > 0) Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "${preview.senderNickname}: ${preview.text}",
                    color = previewColor,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The total line appears only when the previews were cut short. For 5 records, three
            // previews show and the line reports 5, the full list size, not the 2 left over.
            if (item.mergeRecordItems.size > 3) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "共 ${item.mergeRecordItems.size} 条消息",
                    color = previewColor,
                    fontSize = 11.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "聊天记录",
            color = previewColor,
            fontSize = 11.sp
        )
    }
}
