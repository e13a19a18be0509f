/*
 * Draws a chat voice message as a bubble whose width grows with duration and which holds a
 * play/pause icon, a waveform and a duration label. VoiceMessageItem subscribes to the shared
 * VoiceMessagePlayerController.state. It shows the pause icon and playback progress only while
 * that state's key equals this message's clientMsgID. The waveform heights come from
 * generateWaveform and are remembered per id and duration, so the bars keep the same shape across
 * recompositions. VoiceWaveform colours the bars up to the played fraction, and sent and received
 * bubbles mirror the element order and corner shape.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.pause
import io.github.melrilio.iconsax.outline.play

import kotlin.math.abs

/**
 * Bar count for every waveform; VoiceWaveform also multiplies playback progress by it to find how
 * many bars count as played.
 */
private const val WAVE_BAR_COUNT = 28

@Composable
fun VoiceMessageItem(item: MessageItemUI) {
    val voice   = item.voiceInfo
    val isSelf  = item.isSelf
    // Duration in seconds, clamped to at least 1 so a missing voiceInfo or a zero duration still
    // yields a positive width and a 1" label.
    val dur     = (voice?.duration ?: 0L).coerceAtLeast(1L)

    // ── 订阅全局播放状态 ─────────────────────────────────────
    val ps by VoiceMessagePlayerController.state.collectAsState()
    val isThis     = ps.key == item.clientMsgID
    val isPlaying  = isThis && ps.isPlaying
    // For example, a position of 3000 ms in a 12000 ms clip gives 0.25. The durationMs > 0 check
    // avoids dividing by zero before the player knows the length.
    val progress   = if (isThis && ps.durationMs > 0)
        (ps.positionMs.toFloat() / ps.durationMs).coerceIn(0f, 1f) else 0f

    // 宽度按时长线性增长（每秒 6dp，最多 220dp）
    val bubbleW = (90 + dur.coerceAtMost(60).toInt() * 6).dp.coerceAtMost(220.dp)

    val bubbleBg  = if (isSelf) Modifier.background(ChatTheme.SentBubble.gradientBrush)
    else Modifier.background(ChatTheme.ReceivedBubble.background)
    val shape     = if (isSelf) RoundedCornerShape(topStart = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    else RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    val textColor = if (isSelf) ChatTheme.SentBubble.textColor
    else ChatTheme.ReceivedBubble.textColor
    val dimColor  = textColor.copy(alpha = 0.35f)

    // Regenerated only when the id or duration changes; the XOR folds both into one seed.
    val bars = remember(item.clientMsgID, dur) {
        generateWaveform(item.clientMsgID.hashCode() xor dur.hashCode(), WAVE_BAR_COUNT)
    }

    // The clip comes before the background so the colour follows the rounded shape, and the
    // padding comes after it so the content sits inside the coloured area.
    Row(
        modifier = Modifier
            .widthIn(min = 90.dp, max = 220.dp)
            .width(bubbleW)
            .height(44.dp)
            .clip(shape)
            .then(bubbleBg)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        // In both branches the waveform has weight(1f), so it takes whatever width the icon,
        // spacers and label leave over.
        if (isSelf) {
            // ── 自己：波形 | 时长 | 播放按钮 ────────────
            VoiceWaveform(
                heights       = bars,
                progress      = progress,
                playedColor   = textColor,
                unplayedColor = dimColor,
                modifier      = Modifier.weight(1f).fillMaxHeight(),
            )
            Spacer(Modifier.width(8.dp))
            Text(formatDuration(dur), color = textColor, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
            PlayPauseIcon(isPlaying, textColor, bgAlpha = 0.18f)
        } else {
            // ── 对方：播放按钮 | 波形 | 时长 ────────────
            PlayPauseIcon(isPlaying, textColor, bgAlpha = 0.08f)
            Spacer(Modifier.width(8.dp))
            VoiceWaveform(
                heights       = bars,
                progress      = progress,
                playedColor   = textColor,
                unplayedColor = dimColor,
                modifier      = Modifier.weight(1f).fillMaxHeight(),
            )
            Spacer(Modifier.width(8.dp))
            Text(formatDuration(dur), color = textColor.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}

/**
 * Round 28dp button tinted with the text colour at bgAlpha, showing pause while this message is
 * playing and play otherwise.
 */
@Composable
private fun PlayPauseIcon(isPlaying: Boolean, tint: Color, bgAlpha: Float) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(tint.copy(alpha = bgAlpha)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector        = if (isPlaying) Iconsax.Outline.pause else Iconsax.Outline.play,
            contentDescription = if (isPlaying) "暂停" else "播放",
            modifier           = Modifier.size(16.dp),
            tint               = tint,
        )
    }
}

@Composable
private fun VoiceWaveform(
    heights: FloatArray,
    progress: Float,
    playedColor: Color,
    unplayedColor: Color,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        val n = heights.size
        if (n == 0) return@Canvas

        val gap      = 2.0f
        // Bars and gaps share the width. On a 150 px canvas, (150 − 2·27) / 28 ≈ 3.43 px per bar,
        // with a 1.5 px floor.
        val barW     = maxOf(1.5f, (size.width - gap * (n - 1)) / n)
        val maxH     = size.height / 2 - 1f          // 正负各占一半
        val centerY  = size.height / 2
        // At progress 0.5 this is 14, so bars 0–13 are played. A fractional 14.2 also colours bar
        // 14, because the test is i < playedX.
        val playedX  = progress * n                  // 已播放的柱数（浮点）

        heights.forEachIndexed { i, h ->
            val barH  = (maxH * h.coerceIn(0.12f, 1f))
            val color = if (i < playedX) playedColor else unplayedColor
            // Centre of bar i, because the stroke is drawn barW wide around x.
            val x     = i * (barW + gap) + barW / 2

            drawWaveBar(color, x, centerY, barH, barW)
        }
    }
}

private fun DrawScope.drawWaveBar(
    color: Color,
    x: Float, centerY: Float, halfH: Float, barW: Float,
) {
    // A vertical stroke with round caps draws each bar as a pill centred on centerY.
    drawLine(
        color       = color,
        start       = Offset(x, centerY - halfH),
        end         = Offset(x, centerY + halfH),
        strokeWidth = barW,
        cap         = StrokeCap.Round,
    )
}

private fun formatDuration(s: Long): String {
    val d = s.coerceAtLeast(1L)
    // 45 gives 45", and 125 gives 2:05 with the seconds zero-padded.
    return if (d < 60L) "$d\"" else "${d / 60}:${(d % 60).toString().padStart(2, '0')}"
}

private fun generateWaveform(seed: Int, barCount: Int): FloatArray {
    // 用线性同余伪随机，同一 seed 永远生成同一波形
    var rng = (abs(seed) * 2654435761L + 1L).toInt()
    return FloatArray(barCount) { i ->
        rng = rng * 1103515245 + 12345
        // Takes 15 bits (0..32767) and maps them to the range 0.25 up to just under 1.0.
        val base  = 0.25f + ((rng ushr 16) and 0x7FFF) / 32768f * 0.75f
        // Tent envelope: with 28 bars, i = 0 and i = 27 get 0.55, and i = 13 gets about 0.98, so
        // the middle bars stand tallest.
        val boost = (1f - abs(i.toFloat() / (barCount - 1) * 2f - 1f)) * 0.45f + 0.55f
        (base * boost).coerceIn(0.15f, 1f)
    }
}
