/*
 * Draws the full-screen voice-recording overlay: a blurred or dimmed backdrop, a glossy circular
 * button holding animated wave bars, a hint capsule below it, and a white curved panel with a
 * microphone icon at the bottom edge. VoiceRecordOverlay picks colours and hint text from the
 * state, then lays out the button, VoiceHintCapsule and VoiceBottomBump; AudioWaveBars runs its
 * own infinite animation. The system dark-theme flag is read once and passed to the capsule and
 * the haze tint.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.microphone

/**
 * 全屏模糊遮罩 + 中央圆形录音按钮、音波动画与提示文字。
 */
@Composable
fun VoiceRecordOverlay(
    modifier: Modifier = Modifier,
    state: VoiceRecordState = VoiceRecordState.RECORDING,
    amplitude: Float = 0f,
    hazeState: HazeState? = null
) {
    val isDark=isSystemInDarkTheme()
    // Only CANCEL switches to the cancel palette; every other state uses the send gradient, shadow
    // colour and hint, so a new state value falls into the send look unless these three branches
    // are extended.
    val gradientColors = if (state == VoiceRecordState.CANCEL) {
        listOf(ChatTheme.VoiceRecord.cancelGradientStart, ChatTheme.VoiceRecord.cancelGradientEnd)
    } else {
        listOf(ChatTheme.VoiceRecord.sendGradientStart, ChatTheme.VoiceRecord.sendGradientEnd)
    }

    val shadowColor = if (state == VoiceRecordState.CANCEL) {
      Color.Red.copy(alpha = 0.4f)
    } else {
        ChatTheme.VoiceRecord.sendShadowColor
    }
    // CANCEL shows a release-to-cancel hint; every other state shows a release-to-send hint.
    val hint = if (state == VoiceRecordState.CANCEL) "松开手指 取消发送" else "松开 发送"

        // These two values are used only on the haze branch; the plain background fallback ignores
        // them.
        val vibeAlpha = if (isDark) 0.45f else 0.30f
        val vibeBlurRadius = 28.dp

        Box(
            modifier = modifier
                .fillMaxSize()
                .then(
                    if (hazeState != null) {
                        // With a HazeState the backdrop is blurred by 28dp and darkened by a black
                        // tint (45% alpha in dark theme, 30% in light). Without one it falls back
                        // to a flat 50% black layer with no blur.
                        Modifier.hazeEffect(
                            hazeState,
                        ) {
                            blurRadius = vibeBlurRadius
                            noiseFactor = 0.12f
                            tints = listOf(
                                HazeTint(
                                    Color.Black.copy(alpha = vibeAlpha),
                                    HazeTint.DefaultBlendMode
                                )
                            )
                        }
                    } else {
                        Modifier.background(
                            Color.Black.copy(alpha = 0.5f)
                        )
                    }
                )
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 140dp outer box is 20dp larger than the 120dp button, leaving a 10dp band on
                // each side for the halo ring.
                Box(
                    modifier = Modifier
                        .size(140.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The radial gradient fills the 140dp circle, with its edge 70dp from the
                    // centre. The stops then fall at about 36, 49, 62 and 70dp. The button covers
                    // everything inside 60dp, so only the fade from roughly 0.05 white alpha to
                    // transparent between 60 and 70dp shows as a thin outer glow.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clip(CircleShape)
                            .background(
                                Brush.radialGradient(
                                    colorStops = arrayOf(
                                        0.52f to Color.Transparent,
                                        0.70f to Color.White.copy(alpha = 0.14f),
                                        0.88f to Color.White.copy(alpha = 0.05f),
                                        1.00f to Color.Transparent
                                    )
                                )
                            )
                    )
                    // The shadow comes before clip so it is drawn outside the clipped circle;
                    // moving clip ahead of it would cut the glow off.
                    Box(
                        modifier = Modifier
                            .shadow(
                                elevation = 20.dp,
                                shape = CircleShape,
                                ambientColor = shadowColor,
                                spotColor = shadowColor
                            )
                            .size(120.dp)
                            .clip(CircleShape)
                            .background(Brush.linearGradient(colors = gradientColors))
                            .border(
                                width = 1.2.dp,
                                color = Color.White.copy(alpha = 0.32f),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The top sheen fades from 38% white at the top edge to nothing at the
                        // bottom, laid over the coloured gradient.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .clip(CircleShape)
                                .background(
                                    Brush.verticalGradient(
                                        colorStops = arrayOf(
                                            0.00f to Color.White.copy(alpha = 0.38f),
                                            0.45f to Color.White.copy(alpha = 0.08f),
                                            1.00f to Color.Transparent
                                        )
                                    )
                                )
                        )

                        // The centre and radius here are raw pixels, not dp. On a 3x-density
                        // screen the 120dp button is 360px wide, so the highlight sits near the
                        // upper-left and its look changes with screen density.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .clip(CircleShape)
                                .background(
                                    Brush.radialGradient(
                                        colorStops = arrayOf(
                                            0.00f to Color.White.copy(alpha = 0.55f),
                                            0.35f to Color.White.copy(alpha = 0.10f),
                                            0.70f to Color.Transparent
                                        ),
                                        center = Offset(60f, 50f),
                                        radius = 140f
                                    )
                                )
                        )
                        // The bars span 13 × 2.5dp + 12 × 3dp = 68.5dp wide and at most 56dp tall,
                        // so they fit inside the 120dp button.
                        AudioWaveBars(
                            barColor = Color.White,
                            maxBarHeight = 56.dp,
                            barWidth = 2.5.dp,
                            spacing = 3.dp,
                        )

                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                // ── 提示点 ─────────
               VoiceHintCapsule(hint,isDark)
            }
            // Aligned to BottomCenter of the full-screen box, so the 100dp panel sits at the
            // screen bottom whatever the column's height.
            VoiceBottomBump(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(100.dp)
            )
        }

}

/**
 * Shows the hint text in a rounded pill: near-opaque white with dark text in light theme, 80%
 * black with white text in dark theme. The shadow is applied before the clip so it stays visible
 * around the 20dp-radius corners.
 */
@Composable
private fun VoiceHintCapsule(text: String,isDark: Boolean) {
    val bgColor = if (isDark) Color.Black.copy(alpha = 0.8f) else Color.White.copy(alpha = 0.95f)
    val txtColor = if (isDark) Color.White else Color.Black.copy(alpha = 0.87f)
    Box(
        modifier = Modifier
            .shadow(8.dp, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .background(bgColor)
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {

        Text(
            text = text,
            color = txtColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
/**
 * 底部图标区域形状。
 * 提示文字由外部的 VoiceHintCapsule 负责。
 */
@Composable
private fun VoiceBottomBump(modifier: Modifier = Modifier) {
    // The curve runs from (0, 35dp) to (w, 35dp) with its control point at the top-centre. A
    // quadratic curve reaches only halfway to its control point, so the peak sits 17.5dp below the
    // top of the 100dp area. Below the curve the path fills straight down to the bottom corners.
    Box(modifier = modifier) {
        // 白色背景形状
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            val bumpHeight = 35.dp.toPx()
            val path = Path().apply {
                moveTo(0f, bumpHeight)
                quadraticTo(w / 2f, 0f, w, bumpHeight)
                lineTo(w, h)
                lineTo(0f, h)
                close()
            }
            drawPath(path, color = Color.White)
        }

        // 麦克风图标
        Icon(
            imageVector = Iconsax.Outline.microphone,
            contentDescription = null,
            tint = Color.Gray,
            modifier = Modifier
                .align(Alignment.Center)
                .size(34.dp)
        )
    }
}



/**
 * Animates a row of vertically centred bars, each pulsing between 18% and 100% of its own peak
 * fraction. The result is an arch shape rippling from left to right.
 */
@Composable
private fun AudioWaveBars(
    modifier: Modifier = Modifier,
    barColor: Color = Color.White,
    barCount: Int = 13,
    maxBarHeight: Dp = 56.dp,
    barWidth: Dp = 2.5.dp,
    spacing: Dp = 3.dp
) {
    val infiniteTransition = rememberInfiniteTransition(label = "audio-wave")
    // 每条柱子用 index 作为延迟，产生波峰滚动的错位感
    val baseFractions = floatArrayOf(
        0.30f, 0.42f, 0.55f, 0.70f, 0.84f, 0.94f, 1.00f,
        0.94f, 0.84f, 0.70f, 0.55f, 0.42f, 0.30f
    )
    // A barCount above 13 wraps back to the start of the table through the modulo. Each bar starts
    // 80ms after the previous one, so with 13 bars the last begins 960ms late, past one full 720ms
    // sweep. This stagger is what makes the peak travel.
    val animatedHeightFractions = (0 until barCount).map { index ->
        val fraction = baseFractions[index % baseFractions.size]
        // One animateFloat per bar on a shared transition. For the centre bar (fraction 1.00) the
        // value swings between 0.18 and 1.0, giving heights from about 10dp to 56dp at the default
        // size. An edge bar (0.30) swings between about 3dp and 16.8dp.
        infiniteTransition.animateFloat(
            initialValue = fraction * 0.18f,
            targetValue = fraction,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 720,
                    easing = FastOutSlowInEasing
                ),
                repeatMode = RepeatMode.Reverse,
                initialStartOffset = StartOffset(index * 80)
            ),
            label = "bar-$index"
        )
    }
    // The row is fixed at maxBarHeight with vertical centring, so each bar grows and shrinks
    // evenly above and below the midline. The row's own height never changes.
    Row(
        modifier = modifier.height(maxBarHeight),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading fractionAnim.value during composition recomposes the row on every animation
        // frame, which resizes each bar.
        animatedHeightFractions.forEach { fractionAnim ->
            Box(
                modifier = Modifier
                    .width(barWidth)
                    .height(maxBarHeight * fractionAnim.value)
                    .clip(RoundedCornerShape(2.dp))
                    .background(barColor)
            )
        }
    }
}
