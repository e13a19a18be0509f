/*
 * Draws a contact-card message as a fixed-width white card: avatar and name in a top row, a thin
 * divider, then a small grey 个人名片 caption. It reads only the message's contactCardInfo and handles
 * no clicks itself.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.features.chat.MessageItemUI

/**
 * 名片消息气泡：头像 + 昵称，底部 "个人名片"。
 */
@Composable
fun ContactCardMessageItem(msg: MessageItemUI) {
    // Without card info, nothing is drawn.
    val card = msg.contactCardInfo ?: return
    // clip comes before background, so the white fill itself takes the 8dp rounded corners; the
    // 220dp width does not depend on the name's length.
    Column(
        modifier = Modifier
            .width(220.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar is cropped into a 40dp circle over a light grey fill, which shows while
            // the image loads or when it draws nothing.
            AsyncImage(
                model = card.cardFaceURL,
                contentDescription = card.cardNickname,
                modifier = Modifier.size(40.dp).clip(CircleShape).background(Color(0xFFEEEEEE)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(10.dp))
            // Falls back to cardUserID when the nickname is blank, and cuts long names to one line
            // with an ellipsis so they stay inside the fixed width.
            Text(
                text = card.cardNickname.ifBlank { card.cardUserID },
                fontSize = 15.sp,
                color = Color(0xFF333333),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The divider spans the card's full width, separating the identity row from the caption.
        HorizontalDivider(color = Color(0xFFF0F0F0))
        Text(
            text = "个人名片",
            fontSize = 11.sp,
            color = Color(0xFF999999),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
