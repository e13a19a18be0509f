/*
 * Renders a reply message as a chat bubble, with the reply text on top and a card previewing the
 * quoted original message below it. QuoteMessageItem picks bubble and card colours by whether the
 * message is the user's own. It reads the quote fields with fallbacks and chooses one of two card
 * layouts: a thumbnail card for picture or video originals that have a snapshot URL, or a
 * text-only card with an accent bar. formatOriginPreview turns the original's content type into
 * the card's preview line. The card passes the original's client message ID to the caller's
 * callback when tapped, and only when both the callback and a non-blank ID exist.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import io.github.melrilio.iconsax.outline.play

/**
 * When quoteInfo is null, every quote field falls back: the reply text comes from item.text, the
 * type is 0, no thumbnail is shown, and the text-only card shows the fixed fallback sender label
 * with whatever formatOriginPreview returns for type 0 and empty text.
 */
@Composable
fun QuoteMessageItem(
    item: MessageItemUI,
    onJumpToOrigin: ((originClientMsgID: String) -> Unit)? = null
) {
    val isSentByMe = item.isSelf
    val quote = item.quoteInfo

    // The background is kept as a Modifier so the bubble's then() can apply either a gradient
    // brush for sent bubbles or a solid colour for received ones.
    val bubbleBackground = if (isSentByMe) {
        Modifier.background(
            brush = ChatTheme.SentBubble.gradientBrush
        )
    } else {
        Modifier.background(
            color = ChatTheme.ReceivedBubble.background
        )
    }

    val textColor = if (isSentByMe) {
        ChatTheme.SentBubble.textColor
    } else {
        ChatTheme.ReceivedBubble.textColor
    }

    // On the user's own bubbles the card colours are translucent white, so the gradient shows
    // through and the card takes on the bubble's tint; received bubbles use fixed opaque colours
    // instead.
    val quoteBgColor = if (isSentByMe) {
        Color.White.copy(alpha = 0.16f)
    } else {
        Color(0xFFF5F5F7)
    }
    val quoteBarColor = if (isSentByMe) {
        Color.White.copy(alpha = 0.85f)
    } else {
        ChatTheme.SentBubble.gradientStart
    }
    val quoteAuthorColor = if (isSentByMe) {
        Color.White.copy(alpha = 0.95f)
    } else {
        Color(0xFF6366F1)
    }
    val quoteSubColor = if (isSentByMe) {
        Color.White.copy(alpha = 0.78f)
    } else {
        Color(0xFF666666)
    }

    // takeIf treats blank quote text as missing, so a whitespace-only reply still falls back to
    // item.text rather than rendering an empty line.
    val replyText = quote?.text?.takeIf { it.isNotBlank() } ?: item.text
    val originType = quote?.originContentType ?: 0
    val originSnapshot = quote?.originSnapshotUrl.orEmpty()
    // Both checks are needed for a thumbnail. A picture original with an empty snapshot URL takes
    // the text-only card, and formatOriginPreview still labels it as a picture.
    val hasThumb = originSnapshot.isNotBlank() &&
            (originType == OpenIMMessageType.PICTURE || originType == OpenIMMessageType.VIDEO)
    val senderName = quote?.originSenderNickname.orEmpty().ifBlank { "对方" }
    val previewText = formatOriginPreview(originType, quote?.originText.orEmpty())
    val originClientMsgID = quote?.originClientMsgID.orEmpty()
    // Without both a callback and an ID the card gets a plain Modifier, so it has no click
    // handling or ripple, and an empty ID is never passed to the callback.
    val quoteClickable = if (onJumpToOrigin != null && originClientMsgID.isNotBlank()) {
        Modifier.clickable { onJumpToOrigin.invoke(originClientMsgID) }
    } else Modifier

    // The bubble is capped at 260dp wide, and the top corner on the sender's side is square:
    // top-end for sent bubbles, top-start for received ones. Padding comes after the background,
    // so the background fills the padded area.
    Column(
        modifier = Modifier
            .widthIn(max = 260.dp)
            .clip(
                RoundedCornerShape(
                    topStart = if (isSentByMe) 16.dp else 0.dp,
                    topEnd = if (isSentByMe) 0.dp else 16.dp,
                    bottomStart = 16.dp,
                    bottomEnd = 16.dp
                )
            )
            .then(bubbleBackground)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = replyText,
            color = textColor,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        // The quote card always sits 8dp below the reply text, whichever layout is chosen.
        Spacer(modifier = Modifier.height(8.dp))
        if (hasThumb) {
            QuoteCardWithThumb(
                thumbUrl = originSnapshot,
                isVideo = originType == OpenIMMessageType.VIDEO,
                senderName = senderName,
                previewText = previewText,
                bgColor = quoteBgColor,
                senderColor = quoteAuthorColor,
                contentColor = quoteSubColor,
                modifier = quoteClickable
            )
        } else {
            QuoteCardTextOnly(
                senderName = senderName,
                previewText = previewText,
                bgColor = quoteBgColor,
                barColor = quoteBarColor,
                senderColor = quoteAuthorColor,
                contentColor = quoteSubColor,
                modifier = quoteClickable
            )
        }
    }
}

/**
 * The caller's modifier is applied before clip, background and padding, so a click target set by
 * the parent covers the whole card, padding included.
 */
@Composable
private fun QuoteCardWithThumb(
    thumbUrl: String,
    isVideo: Boolean,
    senderName: String,
    previewText: String,
    bgColor: Color,
    senderColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bgColor)
            .padding(6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The grey fill shows through the 48dp square until the image draws over it, and
        // ContentScale.Crop fills the square without letterboxing.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0xFFEFEFF2)),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = thumbUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The play badge is declared after the image, so it draws on top of it, and the Box's
            // center alignment puts it in the middle of the thumbnail.
            if (isVideo) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(Color(0x99000000)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Iconsax.Outline.play,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = Color.White
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            modifier = Modifier.padding(vertical = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The sender name is limited to one line and the preview to two, both with ellipsis,
            // so long quotes keep the card compact inside the 260dp bubble.
            Text(
                text = senderName,
                color = senderColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = previewText,
                color = contentColor,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // This trailing gap keeps ellipsized text from touching the card's rounded right edge.
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * The Row has no padding, so the 2dp bar sits flush against the card's left edge. Its fixed 34dp
 * height does not stretch with taller text, and the vertical padding on the Column sets the card's
 * height.
 */
@Composable
private fun QuoteCardTextOnly(
    senderName: String,
    previewText: String,
    bgColor: Color,
    barColor: Color,
    senderColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bgColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(2.dp)
                .height(34.dp)
                .background(barColor)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.padding(vertical = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = senderName,
                color = senderColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = previewText,
                color = contentColor,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The 10dp end spacer stands in for right padding, since this Row has none.
        Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * Each listed media type returns a fixed bracketed label and ignores originText; for example,
 * VOICE with originText "hi" yields the voice label. Any other type returns originText, or a
 * generic bracketed label when that text is blank.
 */
private fun formatOriginPreview(originType: Int, originText: String): String {
    return when (originType) {
        OpenIMMessageType.PICTURE -> "[图片]"
        OpenIMMessageType.VOICE -> "[语音]"
        OpenIMMessageType.VIDEO -> "[视频]"
        OpenIMMessageType.FILE -> "[文件]"
        OpenIMMessageType.CARD -> "[名片]"
        OpenIMMessageType.LOCATION -> "[位置]"
        OpenIMMessageType.FACE -> "[表情]"
        OpenIMMessageType.GIFT_MESSAGE -> "[礼物]"
        else -> originText.ifBlank { "[消息]" }
    }
}
