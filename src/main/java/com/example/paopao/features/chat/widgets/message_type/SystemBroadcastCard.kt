/*
 * Draws a chat message that carries system broadcast info as a white card with rounded corners.
 * The card can show a cover image, a title and a subtitle, and withdrawal notices add an amount
 * section. The composable reads `item.systemBroadcastInfo` once and copies its display fields into
 * locals. It then builds the layout from top to bottom: an outer padded Box, a clickable card
 * Column with a shadow, an optional 16:9 image and a text column. In the withdrawal section, the
 * requested amount comes first, followed by either the received amount (approved) or the rejection
 * reason (not approved), never both.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.features.chat.MessageItemUI

@Composable
fun SystemBroadcastCard(
    item: MessageItemUI,
    onClick: (() -> Unit)? = null
) {
    // When there is no broadcast info, the item is drawn as a plain notification instead, and the
    // early return stops this composable from drawing anything else for it.
    val info = item.systemBroadcastInfo ?: run {
        NotificationMessageItem(item)
        return
    }

    // An empty or whitespace-only title falls back to a fixed "system notification" label. The
    // same title is also used as the cover image's content description.
    val title = info.displayTitle.ifBlank { "系统通知" }
    val subtitle = info.displaySubtitle
    val cover = info.displayCover
    val isWithdraw = info.isWithdraw

    // This flag picks the single detail row shown after the amount: the received amount when true,
    // the rejection reason when false.
    val isWithdrawApproved = info.isWithdrawApproved

    val withdrawAmount = info.displayAmountText

    val withdrawNetAmount = info.displayNetAmountText

    val withdrawReason = info.withdrawReason

    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // Click handling is added only when a callback is supplied, so a card without a callback
        // has no click behaviour at all.
        val clickModifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier
        // Modifier order matters here: the shadow is drawn with `clip = false` so it spreads
        // outside the card, and `clip` comes before `background` so the white fill follows the
        // 12dp corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(clickModifier)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(12.dp),
                    clip = false,
                ambientColor = Color(0x33000000),
                spotColor = Color(0x33000000)
            )
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
        ) {
            // A blank cover URL skips the image entirely, so the title sits at the top of the
            // card. The light grey background shows through while the image loads.
            if (cover.isNotBlank()) {
                AsyncImage(
                    model = cover,
                    contentDescription = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                        .background(Color(0xFFF0F0F0)),
                    contentScale = ContentScale.Crop
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                Text(
                    text = title,
                    color = Color(0xFF1D2129),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                if (subtitle.isNotBlank()) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = subtitle,
                        color = Color(0xFF86909C),
                        fontSize = 13.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // The divider and rows appear only for withdrawals that have at least one
                // non-blank text. For example, an approved withdrawal with amount "100.00" and net
                // amount "98.00" gives: divider, amount row, 6dp gap, net amount row.
                if (isWithdraw && (withdrawAmount.isNotBlank() || withdrawReason.isNotBlank() || withdrawNetAmount.isNotBlank())) {
                    Spacer(modifier = Modifier.height(10.dp))

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(Color(0xFFF0F0F0))
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // A blank amount leaves out this row and its trailing gap, so the next row
                    // sits right below the divider's 10dp spacer.
                    if (withdrawAmount.isNotBlank()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "提现金额",
                                color = Color(0xFF86909C),
                                fontSize = 13.sp
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(
                                text = withdrawAmount,
                                color = Color(0xFF1D2129),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // Gap before the row that follows, if any
                        if (isWithdrawApproved && withdrawNetAmount.isNotBlank()) {
                            Spacer(modifier = Modifier.height(6.dp))
                        }
                        if (!isWithdrawApproved && withdrawReason.isNotBlank()) {
                            Spacer(modifier = Modifier.height(6.dp))
                        }
                    }

                    // The received amount is shown only for approved withdrawals, even if a net
                    // amount text is present otherwise.
                    if (isWithdrawApproved && withdrawNetAmount.isNotBlank()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "到账金额",
                                color = Color(0xFF86909C),
                                fontSize = 13.sp
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(
                                text = withdrawNetAmount,
                                color = Color(0xFF1D2129),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    // Top alignment keeps the label level with the first line of a rejection
                    // reason that wraps, up to three lines before it is ellipsized.
                    if (!isWithdrawApproved && withdrawReason.isNotBlank()) {
                        Row(verticalAlignment = Alignment.Top) {
                            Text(
                                text = "驳回原因",
                                color = Color(0xFF86909C),
                                fontSize = 13.sp
                            )
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(
                                text = withdrawReason,
                                color = Color(0xFF4E5969),
                                fontSize = 13.sp,
                                maxLines = 3,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
        }
    }
}
