/*
 * Draws a call-record message as a rounded text bubble styled like a sent or received chat bubble,
 * tappable only when onClick is given.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI

/**
 * RTC 通话记录气泡：显示合并后的通话文本（如 "视频通话(01:23)"），点击回拨。
 */
@Composable
fun RtcCallMessageItem(msg: MessageItemUI, onClick: (() -> Unit)?) {
    val isSelf = msg.isSelf
    // Own messages get the sent-bubble gradient brush, and others get the received bubble's flat
    // colour; the text colour follows the same choice.
    val background = if (isSelf) Modifier.background(ChatTheme.SentBubble.gradientBrush)
    else Modifier.background(ChatTheme.ReceivedBubble.background)
    // Blank text shows 通话. clip comes before the background and the clickable, so both the fill
    // and the ripple keep the 12dp rounded corners.
    Text(
        text = msg.text.ifBlank { "通话" },
        fontSize = 15.sp,
        color = if (isSelf) ChatTheme.SentBubble.textColor else ChatTheme.ReceivedBubble.textColor,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .then(background)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 12.dp, vertical = 9.dp)
    )
}
