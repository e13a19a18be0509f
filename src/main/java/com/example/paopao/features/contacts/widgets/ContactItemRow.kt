/*
 * Draws one contact row: a 42dp round avatar, then the nickname with its VIP and pretty-number
 * marks, and an optional hairline divider below. The avatar is the image at faceURL when that is
 * not blank. Otherwise it is a two-colour gradient chosen from showName, with the first character
 * of the name on top. Taps on the padded row go to onClick, and the divider sits outside the
 * clickable area.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.ui.VipNicknameText
import com.example.paopao.features.contacts.ContactItemUI

/** 单个联系人行：头像（无 faceURL 时为渐变首字）+ 昵称（VIP / 靓号角标），可选底部分割线。 */
@Composable
fun ContactItemRow(
    contact: ContactItemUI,
    showDivider: Boolean,
    onClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth().background(ContactColors.cardBg)) {
        // clickable comes before padding, so the 16dp/10dp padded area also takes taps. The
        // divider Box is a sibling below this Row, so it is not clickable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(42.dp), contentAlignment = Alignment.TopStart) {
                // isNotBlank means a URL that is only whitespace also falls back to the gradient
                // avatar instead of asking AsyncImage to load it.
                if (contact.faceURL.isNotBlank()) {
                    AsyncImage(
                        model = contact.faceURL,
                        contentDescription = contact.showName,
                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // The pair returned for showName is split into start and end colours.
                    // Brush.linearGradient with no offsets runs from the top-left to the
                    // bottom-right of the clipped circle.
                    val (start, end) = ContactColors.avatarGradientFor(contact.showName)
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(Brush.linearGradient(colors = listOf(start, end))),
                        contentAlignment = Alignment.Center
                    ) {
                        // take(1) returns the first character, or an empty string when showName is
                        // empty, which leaves the circle without a letter.
                        Text(
                            text = contact.showName.take(1),
                            color = ContactColors.avatarText,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the nickname all the width left after the avatar and spacer. A long
            // name is then cut to one line with an ellipsis instead of widening the row.
            VipNicknameText(
                nickname = contact.showName,
                isVip = contact.isVip,
                vipLevel = contact.vipLevel,
                isPrettyNumber = contact.isPrettyNumber,
                modifier = Modifier.weight(1f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                normalColor = ContactColors.textPrimary
            )
        }
        if (showDivider) {
            // The 70dp start inset is 16dp row padding + 42dp avatar + 12dp spacer, so the divider
            // starts under the nickname's left edge rather than under the avatar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 70.dp)
                    .height(0.5.dp)
                    .background(ContactColors.rowDivider)
            )
        }
    }
}
