/*
 * Renders a one-row card that previews the message being quoted, with a close button that reports
 * cancellation through onClose. QuotePreviewBar first derives a sender label, a preview string and
 * a thumbnail URL from the MessageItemUI. It then passes the content type and URL to QuoteLeading,
 * which picks a thumbnail, a type icon or a thin vertical bar. resolvePreviewText and
 * resolveThumbUrl are pure functions of the item, so the card is recomputed from the target on
 * each recomposition.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.openim.OpenIMMessageType
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.closeCircle
import io.github.melrilio.iconsax.outline.gallery
import io.github.melrilio.iconsax.outline.gift
import io.github.melrilio.iconsax.outline.microphone
import io.github.melrilio.iconsax.outline.videoSquare

/**
 * 引用消息预览条
 *
 * 单行卡片：左侧缩略图/类型图标，中间为"引用 xxx"与引用预览正文，右侧为关闭按钮。
 */
@Composable
fun QuotePreviewBar(
    target: MessageItemUI,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A blank or whitespace-only nickname falls back to the generic label, so the header never
    // reads as just "引用 ".
    val senderText = target.senderNickname.ifBlank { "对方" }
    val previewText = resolvePreviewText(target)
    val thumbUrl = resolveThumbUrl(target)

    // Modifier order matters here: shadow comes before clip so the shadow is not clipped away,
    // border follows background so it draws on top, and padding comes last so it insets the
    // content inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = Color(0x14000000),
                spotColor = Color(0x14000000)
            )
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .border(0.5.dp, Color(0xFFECECEF), RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 左侧装饰 / 缩略图
        QuoteLeading(target.contentType, thumbUrl)
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the text column all width left over after the leading element and the
        // close button, so long text ellipsizes instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "引用 $senderText",
                color = Color(0xFF6366F1),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(1.dp))
            Text(
                text = previewText,
                color = Color(0xFF555555),
                fontSize = 11.5.sp,
                lineHeight = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.width(6.dp))
        // The 22dp circular box gives the 16dp icon a larger touch target, and clipping before
        // clickable keeps the ripple circular.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .clickable { onClose() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Iconsax.Outline.closeCircle,
                contentDescription = "取消引用",
                modifier = Modifier.size(16.dp),
                tint = Color(0xFFB3B3B8)
            )
        }
    }
}

@Composable
private fun QuoteLeading(contentType: Int, thumbUrl: String) {
    // Branches are checked in order, so a picture or video with a blank thumbUrl skips the first
    // branch and falls to the icon branch; every other type gets the vertical bar.
    when {
        // 102 = 图片，104 = 视频
        thumbUrl.isNotBlank() && (contentType == OpenIMMessageType.PICTURE || contentType == OpenIMMessageType.VIDEO) -> {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF2F2F5)),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = thumbUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidthBox()
                        .clip(RoundedCornerShape(6.dp))
                )
                // On video thumbnails a small translucent dark dot is overlaid at the box's
                // centre.
                if (contentType == OpenIMMessageType.VIDEO) {
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(Color(0x99000000))
                    )
                }
            }
        }
        // 103 = 语音，201 = 礼物
        contentType == OpenIMMessageType.VOICE
                || contentType == OpenIMMessageType.GIFT_MESSAGE
                || contentType == OpenIMMessageType.VIDEO
                || contentType == OpenIMMessageType.PICTURE -> {
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF2F0FF)),
                contentAlignment = Alignment.Center
            ) {
                // The else arm is reached only for PICTURE, because the enclosing branch admits
                // just four types and the other three are matched above.
                val icon = when (contentType) {
                    OpenIMMessageType.VOICE -> Iconsax.Outline.microphone
                    OpenIMMessageType.GIFT_MESSAGE -> Iconsax.Outline.gift
                    OpenIMMessageType.VIDEO -> Iconsax.Outline.videoSquare
                    else -> Iconsax.Outline.gallery
                }
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = ChatTheme.SentBubble.gradientStart
                )
            }
        }
        else -> {
            // 普通文本 / 引用容器：左侧竖线装饰
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(24.dp)
                    .background(ChatTheme.SentBubble.gradientStart)
            )
        }
    }
}

/**
 * Maps the message type to a single preview line. Quoted messages prefer quoteInfo.text, then
 * item.text, then "引用消息". For example, a blank quote text with item.text "hi" yields "hi". Gifts
 * yield "礼物·Rose" when giftName is "Rose", or plain "礼物" when the name is blank or giftInfo is
 * null. Unlisted types show their text, or "消息" if it is blank.
 */
private fun resolvePreviewText(item: MessageItemUI): String = when (item.contentType) {
    // 引用消息
    OpenIMMessageType.QUOTED_MESSAGE -> {
        val info = item.quoteInfo
        info?.text?.takeIf { it.isNotBlank() } ?: item.text.ifBlank { "引用消息" }
    }
    // 礼物
    OpenIMMessageType.GIFT_MESSAGE -> {
        val gift = item.giftInfo
        "礼物" + (gift?.giftName?.takeIf { it.isNotBlank() }?.let { "·$it" } ?: "")
    }
    OpenIMMessageType.VOICE -> "语音"
    OpenIMMessageType.PICTURE -> "图片"
    OpenIMMessageType.VIDEO -> "视频"
    OpenIMMessageType.FILE -> "文件"
    OpenIMMessageType.CARD -> "名片"
    OpenIMMessageType.LOCATION -> "位置"
    OpenIMMessageType.FACE -> "表情"
    else -> item.text.ifBlank { "消息" }
}

/**
 * Returns a thumbnail URL for picture messages only and "" for every other type, which
 * QuoteLeading treats as no thumbnail. For a picture, a blank snapshotUrl falls back to sourceUrl.
 * A null pictureInfo yields "" through orEmpty. If both URLs are blank, the result is "", and the
 * gallery icon is shown instead.
 */
private fun resolveThumbUrl(item: MessageItemUI): String = when (item.contentType) {
    // 仅图片消息取缩略图：优先快照地址，否则原图地址
    OpenIMMessageType.PICTURE -> {
        val pic = item.pictureInfo
        pic?.let {
            it.snapshotUrl.ifBlank { it.sourceUrl }
        }.orEmpty()
    }
    else -> ""
}

// 保持修饰符不变，不附加任何尺寸约束
private fun Modifier.fillMaxWidthBox(): Modifier = this
