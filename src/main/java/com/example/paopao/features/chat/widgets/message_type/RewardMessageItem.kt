/*
 * Draws a reward message as a centred notification pill saying who tipped whom, with the amount in
 * yuan from formatFen and the remark.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI

/**
 * 打赏消息 Item - 居中显示 "XXX 打赏了 YYY ¥金额 备注"。
 * 没有打赏信息时兜底走 NotificationMessageItem 展示。
 */
@Composable
fun RewardMessageItem(msg: MessageItemUI) {
    // Falls back to NotificationMessageItem and returns when the message has no reward info.
    val reward = msg.rewardInfo ?: run {
        NotificationMessageItem(msg)
        return
    }
    // Own messages always show 你, ignoring senderNickname; other messages fall back to 某人 when the
    // nickname is blank.
    val sender = if (msg.isSelf) "你" else reward.senderNickname.ifBlank { "某人" }
    val receiver = reward.receiverNickname.ifBlank { "群主" }
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // trim drops the trailing space left by an empty remark. Amount 500 with a blank receiver
        // and no remark gives "你 打赏了 群主 ¥5.00".
        Text(
            text = "$sender 打赏了 $receiver ¥${formatFen(reward.amount)} ${reward.remark}".trim(),
            color = Color.White,
            fontSize = 12.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(ChatTheme.NotificationBubble.background)
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
