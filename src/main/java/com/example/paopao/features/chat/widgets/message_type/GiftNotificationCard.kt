/*
 * Draws a gift notification as a centred pill of white text on the notification bubble colour,
 * optionally followed by a small gift image. Blank sender, receiver and gift names become generic
 * placeholders. The image is looked up in GiftResourceManager by giftIcon.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
 * 礼物通知卡片（contentType 204）- 居中显示 "XXX 送给 YYY 礼物名 x数量"。
 * 没有卡片信息时兜底走 NotificationMessageItem 展示。
 */
@Composable
fun GiftNotificationCard(item: MessageItemUI) {
    // Without gift info the message is drawn by NotificationMessageItem and the function returns
    // early, so nothing below runs.
    val card = item.giftNotificationInfo ?: run {
        NotificationMessageItem(item)
        return
    }
    val sender = card.senderNickname.ifBlank { "某人" }
    val receiver = card.receiverNickname.ifBlank { "某人" }
    // The count suffix appears only above one: count 3 gives " x3", while 1, 0 or a negative count
    // give an empty string.
    val amount = if (card.count > 1) " x${card.count}" else ""
    val giftDisplayName = card.giftName.ifBlank { "礼物" }
    // The lookup is skipped for a blank giftIcon, leaving imageRes null so no image is drawn.
    val imageRes = if (card.giftIcon.isNotBlank()) GiftResourceManager.getGiftResource(card.giftIcon) else null
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(ChatTheme.NotificationBubble.background)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With sender A, receiver B, gift name Rose and count 2 the text reads "A 送给 B Rose
            // x2"; amount supplies its own leading space.
            Text(text = "$sender 送给 $receiver $giftDisplayName$amount", color = Color.White, fontSize = 12.sp)
            // The spacer and image are added together and only when a resource was found, so
            // text-only pills have no trailing gap.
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
