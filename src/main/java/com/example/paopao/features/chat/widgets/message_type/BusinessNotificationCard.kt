/*
 * Draws a business notification as a white rounded card titled with the message text. When the
 * notification has been withdrawn, the withdraw reason follows in grey.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.features.chat.MessageItemUI

/**
 * 业务通知卡片（contentType 2001）：标题为消息预览文本，新闻类通知点击走 onNewsClick，
 * 其他通知点击走 onNotificationClick。
 */
@Composable
fun BusinessNotificationCard(
    item: MessageItemUI,
    onNewsClick: (() -> Unit)? = null,
    onNotificationClick: ((MessageItemUI) -> Unit)? = null
) {
    // Nothing is drawn when the message carries no business notification info.
    val info = item.businessNotificationInfo ?: return
    val isNews = info.newsNotificationInfo != null
    // News notifications use onNewsClick as given; others wrap onNotificationClick so it receives
    // this item. Either callback may be null, and then the card gets no clickable modifier, so it
    // shows no ripple.
    val click: (() -> Unit)? = if (isNews) onNewsClick else onNotificationClick?.let { { it(item) } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .then(if (click != null) Modifier.clickable(onClick = click) else Modifier)
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Text(text = item.text, fontSize = 15.sp, fontWeight = FontWeight.Medium, color = Color(0xFF333333))
        // The reason line needs both the withdraw flag and a non-blank reason; a withdrawn notice
        // with an empty reason shows only the title.
        if (info.isWithdraw && info.withdrawReason.isNotBlank()) {
            Text(text = info.withdrawReason, fontSize = 13.sp, color = Color(0xFF999999), modifier = Modifier.padding(top = 4.dp))
        }
    }
}
