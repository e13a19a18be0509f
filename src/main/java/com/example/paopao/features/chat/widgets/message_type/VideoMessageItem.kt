/*
 * Renders a video chat message as a box sized from the video's aspect ratio, showing the cover
 * image or a placeholder. Own messages with SENDING status get an upload overlay in place of the
 * play button, and a duration badge sits bottom-right. The box size comes from computeDisplaySize
 * and the badge text from formatVideoDurationSec. An empty duration string hides the badge.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.MessageVideoInfo
import com.example.paopao.openim.OpenIMMessageStatus

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.play
import io.github.melrilio.iconsax.outline.videoSquare

/**
 * 视频消息：封面 + 时长角标 + 播放按钮。
 * 发送中（isSelf && status==1）显示进度遮罩。
 */
@Composable
fun VideoMessageItem(item: MessageItemUI) {
    // videoInfo may be null; every read below falls back to 0 or an empty string, so a null video
    // still renders as a 120dp placeholder square with no badge.
    val video: MessageVideoInfo? = item.videoInfo
    // 根据宽高比决定展示尺寸，限制最大宽度 130dp / 最大高度 170dp
    val (displayW, displayH) = remember(video?.width, video?.height) {
        // Keyed on width and height, so the size is recomputed only when the dimensions change;
        // missing dimensions become 0, which selects the fallback size.
        computeDisplaySize(video?.width ?: 0, video?.height ?: 0)
    }
    val shape = RoundedCornerShape(12.dp)
    // orEmpty turns a null cover into an empty string, so the isNotBlank check below picks the
    // placeholder branch.
    val coverModel = video?.coverModel.orEmpty()
    val durationText = formatVideoDurationSec(video?.duration ?: 0L)

    // Box children draw in declaration order: cover first, then the overlay or play button, then
    // the duration badge on top.
    Box(
        modifier = Modifier
            .size(width = displayW, height = displayH)
            .clip(shape)
            .background(Color(0xFF1F1F22)),
        contentAlignment = Alignment.Center
    ) {
        // 封面图
        if (coverModel.isNotBlank()) {
            // Crop fills the whole box, because the box's clamped size may not match the video's
            // real aspect ratio.
            AsyncImage(
                model = coverModel,
                contentDescription = "视频消息封面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Iconsax.Outline.videoSquare,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = Color.White.copy(alpha = 0.55f)
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "视频",
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 11.sp
                )
            }
        }

        // 发送中：半透明遮罩 + 进度
        if (item.isSelf && item.status == OpenIMMessageStatus.SENDING) {
            // Clamps progress to 0..100, so a reported 150 shows as 100% and a negative value
            // counts as not started.
            val p = item.uploadProgress.coerceIn(0, 100)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ChatTheme.ImageBubble.uploadOverlay),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A progress of 0 is treated as unknown: an indeterminate spinner with the
                    // label "上传中" is shown instead of "0%".
                    if (p > 0) {
                        // Determinate progress fraction, e.g. p = 37 gives 0.37 of the ring.
                        CircularProgressIndicator(
                            progress = { p / 100f },
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                            trackColor = ChatTheme.ImageBubble.progressTrack
                        )
                    } else {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    }
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = if (p > 0) "$p%" else "上传中",
                        color = Color.White,
                        fontSize = 11.sp
                    )
                }
            }
        } else {
            // 播放按钮（圆形半透明）
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Iconsax.Outline.play,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = Color.White
                )
            }
        }

        // 时长角标
        if (durationText.isNotBlank()) {
            // align(BottomEnd) overrides the parent's centre alignment; the first padding is the
            // outer margin, and the second padding, after the background, is the badge's inner
            // spacing.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(
                    text = durationText,
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Upper bounds for the bubble; FALLBACK_SIDE is used when width or height is unknown or not
 * positive.
 */
private val MAX_WIDTH = 130.dp
private val MAX_HEIGHT = 170.dp
private val FALLBACK_SIDE = 120.dp

/**
 * 根据视频宽高比等比缩放，短边不小于 80dp，且不超过 130×170 的范围。
 */
private fun computeDisplaySize(videoW: Int, videoH: Int): Pair<Dp, Dp>{
    // Either dimension 0 or negative gives a 120×120 square.
    if (videoW <= 0 || videoH <= 0) return FALLBACK_SIDE to FALLBACK_SIDE
    val ratio = videoW.toFloat() / videoH.toFloat()
    return if (ratio >= 1f) {
        // 横向：宽度铺满，高度按比例压缩（不超过 MAX_HEIGHT）
        val w = MAX_WIDTH
        // Landscape example: 1920×1080 gives ratio ≈ 1.778 and 130 / 1.778 ≈ 73.1, which is raised
        // to 80, so 130×80; the 80dp floor can distort very wide videos.
        val h = (w.value / ratio).dp.coerceAtLeast(80.dp).coerceAtMost(MAX_HEIGHT)
        w to h
    } else {
        // 竖向：高度铺满，宽度按比例压缩（不超过 MAX_WIDTH）
        val h = MAX_HEIGHT
        // Portrait example: 1080×1920 gives ratio 0.5625 × 170 ≈ 95.6, so about 95.6×170; ratio
        // 0.9 gives 153, which is capped at 130, and ratio 0.3 gives 51, which is raised to 80.
        val w = (ratio * h.value).dp.coerceAtLeast(80.dp).coerceAtMost(MAX_WIDTH)
        w to h
    }
}

private fun formatVideoDurationSec(sec: Long): String {
    // Zero or negative durations return an empty string, which hides the badge.
    if (sec <= 0) return ""
    val m = sec / 60
    val s = sec % 60
    // Minutes are never folded into hours and each part is zero-padded to two digits: 65 gives
    // "01:05", and 3725 gives "62:05".
    return "${if (m < 10) "0$m" else "$m"}:${if (s < 10) "0$s" else "$s"}"
}
