/*
 * Renders an image chat message as a fixed-size box with rounded corners. computeDisplaySize turns
 * the picture's pixel width and height into a Dp size bounded by MAX_WIDTH and MAX_HEIGHT, and the
 * result is remembered for each width/height pair. The box shows the image loaded by Coil from
 * displayModel, or the text "[图片]" when that model is blank. For the user's own messages in
 * SENDING status, an overlay shows upload progress with a spinner and a label.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.openim.OpenIMMessageStatus

/** 图片消息限定最大显示尺寸 */
private val MAX_WIDTH = 130.dp
private val MAX_HEIGHT = 170.dp
/**
 * Used for both sides when either dimension is zero or negative.
 */
private val FALLBACK_SIDE = 120.dp

@Composable
fun ImageMessageItem(ui: MessageItemUI) {
    val pictureInfo = ui.pictureInfo
    // Keyed on width and height, so the size is recomputed only when they change. Missing picture
    // info becomes 0, which yields the fallback square.
    val (w, h) = remember(pictureInfo?.width, pictureInfo?.height) {
        computeDisplaySize(pictureInfo?.width ?: 0, pictureInfo?.height ?: 0)
    }

    val shape = RoundedCornerShape(12.dp)
    // An empty string here sends rendering to the text placeholder below.
    val imageModel = pictureInfo?.displayModel ?: ""

    // Clipping before the background keeps the placeholder colour inside the rounded corners.
    val modifier = Modifier
        .size(w, h)
        .clip(shape)
        .background(ChatTheme.ImageBubble.placeholderBg)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (AppConfig.App.debug) {
            println("🟡 [ChatSM] 图片数据: $pictureInfo")
        }

        // A whitespace-only model is treated like a missing one.
        if (imageModel.isNotBlank()) {
            AsyncImage(
                model = imageModel,
                contentDescription = "图片消息",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Text(
                text = "[图片]",
                color = Color.White,
                fontSize = 12.sp
            )
        }

        // Declared after the image, so it draws on top of it inside the Box.
        if (ui.isSelf && ui.status == OpenIMMessageStatus.SENDING) {
            // Clamping means -5 shows the indeterminate state and 130 shows "100%".
            val progress = ui.uploadProgress.coerceIn(0, 100)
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
                    // Zero means no progress has been reported yet, so an indeterminate spinner
                    // with "上传中" is shown instead of a percentage.
                    if (progress > 0) {
                        CircularProgressIndicator(
                            progress = { progress / 100f },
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
                        text = if (progress > 0) "$progress%" else "上传中",
                        color = Color.White,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/** 按长宽比计算 Dp 尺寸（不超过最大长方形） */
private fun computeDisplaySize(w: Int, h: Int): Pair<Dp, Dp> {
    if (w <= 0 || h <= 0) return FALLBACK_SIDE to FALLBACK_SIDE
    val ratio = w.toFloat() / h.toFloat()
    // A square image takes this branch: 130/1 = 130dp stays within 80..170, giving 130x130.
    return if (ratio >= 1f) {
        // 宽图：宽度打满 MAX_WIDTH，高度按比例
        val hDp = (MAX_WIDTH / ratio).coerceAtLeast(80.dp).coerceAtMost(MAX_HEIGHT)
        MAX_WIDTH to hDp
    } else {
        // 高图：高度打满 MAX_HEIGHT，宽度按比例
        val wDp = (MAX_HEIGHT * ratio).coerceAtLeast(80.dp).coerceAtMost(MAX_WIDTH)
        wDp to MAX_HEIGHT
    }
}
