/*
 * Renders a gift message as a centered chat pill: one line of text built from the item's gift
 * info, plus a small gift image when one resolves. Blank nicknames and gift names fall back to
 * defaults, and the group and self flags choose how the sender and receiver are phrased.
 * GiftResourceManager is asked only for a non-blank icon key.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.gift.GiftResourceManager

/**
 * 礼物消息 Item - 居中显示 "XXX 送给 YYY 礼物名 x数量"。
 * 没有礼物信息时兜底走 NotificationMessageItem 展示。
 */
@Composable
fun GiftMessageItem(item: MessageItemUI) {
    // The return leaves the composable right after the fallback is emitted, so no gift layout is
    // drawn as well.
    val gift = item.giftInfo ?: run {
        NotificationMessageItem(item)
        return
    }

    val sender = gift.senderNickname.ifBlank { "某人" }
    val receiver = gift.receiverNickname.ifBlank { "某人" }
    // A count of 3 gives " x3". A count of 1, 0 or less adds no suffix.
    val amount = if (gift.count > 1) " x${gift.count}" else ""
    val text = when {
        // The group check runs first, so in a group even the viewer's own gift shows both
        // nicknames instead of "你".
        item.isGroup -> "$sender 送给 $receiver"
        item.isSelf -> "你送给 $receiver"
        else -> "$sender 送给你"
    }
    val giftDisplayName = gift.giftName.ifBlank { "礼物" }

    // giftIcon 为空时不显示图标
    val imageRes = if (gift.giftIcon.isNotBlank()) GiftResourceManager.getGiftResource(gift.giftIcon) else null

    // The full-width Box lets the narrower Row sit centered horizontally.
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(ChatTheme.NotificationBubble.background)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For example, a group gift from A to B named Rose with count 2 gives "A 送给 B Rose
            // x2".
            Text(
                text = "$text $giftDisplayName$amount",
                color = Color.White,
                fontSize = 12.sp
            )
            // The spacer is added only together with the image, so a message with no icon has no
            // trailing gap.
            if (imageRes != null) {
                Spacer(Modifier.width(6.dp))
                AsyncImage(
                    model = imageRes,
                    contentDescription = giftDisplayName,
                    modifier = Modifier.size(20.dp).clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
