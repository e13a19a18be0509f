/*
 * Draws a transfer message as a 200dp card. An orange top shows the amount and remark, and a white
 * footer shows the status. Also defines formatFen, the fen-to-yuan formatter that
 * RewardMessageItem uses as well.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.features.chat.MessageItemUI

/**
 * 转账消息气泡：金额 + 备注，底部显示状态（0 待收款，1 已收款，其他已过期）。
 */
@Composable
fun TransferMessageItem(msg: MessageItemUI) {
    // Without transfer info, nothing is drawn.
    val info = msg.transferInfo ?: return
    // Only status 0 counts as pending and gets the stronger orange; received and every other
    // status share the paler shade.
    val pending = info.status == 0
    val statusText = when (info.status) {
        // A pending transfer reads 待对方收款 for the sender and 待收款 for the receiver. Any status other
        // than 0 or 1, including negative values, shows as expired.
        0 -> if (msg.isSelf) "待对方收款" else "待收款"
        1 -> "已收款"
        else -> "已过期"
    }
    Column(modifier = Modifier.width(200.dp).clip(RoundedCornerShape(8.dp))) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (pending) Color(0xFFF5A623) else Color(0xFFF8CF8E))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Column {
                Text(
                    text = "¥${formatFen(info.amount)}",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
                // A blank remark falls back to 转账, kept to one line.
                Text(
                    text = info.remark.ifBlank { "转账" },
                    fontSize = 12.sp,
                    color = Color.White.copy(alpha = 0.9f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 12.dp, vertical = 7.dp)
        ) {
            Text(text = statusText, fontSize = 11.sp, color = Color(0xFF757575))
        }
    }
}

/** 分 → 两位小数的元，如 1250 → "12.50" */
internal fun formatFen(fen: Long): String {
    // Formats the absolute value and puts a single minus sign in front: -5 becomes "-0.05", with
    // the sign not repeated in the cents part.
    val abs = kotlin.math.abs(fen)
    // Cents below 10 are padded by hand to two digits: 1203 splits into 12 and 3, giving "12.03".
    val cents = abs % 100
    return "${if (fen < 0) "-" else ""}${abs / 100}.${if (cents < 10) "0$cents" else cents}"
}
