/*
 * Shows a launch screen with layered background circles, a breathing gradient bubble and two
 * captions, then fades the foreground out and calls onFinished. One LaunchedEffect drives the
 * timing by flipping startExit, which retargets splashAlpha. That single alpha feeds the bubble
 * layer and both text colours. A separate infinite transition scales the bubble the whole time,
 * unaffected by the exit.
 */
package com.example.paopao.features.splash

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

import kotlinx.coroutines.delay

/** 启动页：渐变泡泡 + 字标，延时并淡出后回调 onFinished。 */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // The timeline changes only this flag; remember keeps it across recompositions.
    var startExit by remember { mutableStateOf(false) }

    // Keyed on Unit, so the sequence runs once per entry into composition and recompositions do
    // not restart it. If the screen leaves composition first, the coroutine is cancelled and
    // onFinished is not called. The total time is 2200 + 600 = 2800 ms.
    LaunchedEffect(Unit) {
        delay(2200)
        startExit = true
        // This wait matches tween(600) below, so onFinished runs when the fade has reached about
        // 0.
        delay(600)
        onFinished()
    }

    // Holds 1 until startExit, then eases to 0 over 600 ms.
    val splashAlpha by animateFloatAsState(
        targetValue = if (startExit) 0f else 1f,
        animationSpec = tween(600),
        label = "alpha",
    )

    val infinite = rememberInfiniteTransition(label = "breathe")
    // Runs 1 → 1.05 → 1 at 1400 ms each way, one breath every 2800 ms.
    val bubbleScale by infinite.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(1400),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "bubbleScale",
    )

    val brandStart = AppTheme.Splash.brandStart
    val brandEnd = AppTheme.Splash.brandEnd

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.Colors.backgroundWhite),
        contentAlignment = Alignment.Center,
    ) {
        // This layer is not multiplied by splashAlpha, so it stays visible through the fade. Each
        // brush is built from the canvas size, and radius maxOf(w, h) covers every corner: on
        // 1080×2400 the radius 2400 exceeds the half-diagonal of about 1316.
        Canvas(Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            val brushes = AppTheme.Splash.backgroundBrushes
            for (brush in brushes) {
                val b = brush(w, h)
                drawCircle(b, radius = maxOf(w, h), center = Offset(w / 2f, h / 2f))
            }
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // graphicsLayer applies scale and alpha at draw time, so the breathing and fading do
            // not change layout.
            Canvas(
                Modifier
                    .size(80.dp)
                    .graphicsLayer(
                        scaleX = bubbleScale,
                        scaleY = bubbleScale,
                        alpha = splashAlpha,
                    )
            ) {
                val cx = size.width / 2f
                val cy = size.height / 2f
                // The canvas is square (80 dp), so half the width is both the radius and the
                // centre offset.
                val r = size.width / 2f
                drawCircle(
                    brush = Brush.linearGradient(
                        listOf(brandStart, brandEnd),
                        start = Offset(cx - r, cy - r),
                        end = Offset(cx + r, cy + r),
                    ),
                    radius = r,
                    center = Offset(cx, cy),
                )
                // A larger translucent highlight is shifted up and right.
                drawCircle(
                    color = Color.White.copy(alpha = 0.55f),
                    radius = r * 0.52f,
                    center = Offset(cx + r * 0.4f, cy - r * 0.32f),
                )
                // A small, brighter highlight sits up and left.
                drawCircle(
                    color = Color.White.copy(alpha = 0.8f),
                    radius = r * 0.18f,
                    center = Offset(cx - r * 0.28f, cy - r * 0.38f),
                )
            }

            Spacer(Modifier.height(24.dp))

            Text(
                text = "泡泡chat",
                color = AppTheme.Splash.textPrimary.copy(alpha = splashAlpha),
                fontSize = 40.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp,
            )

            Spacer(Modifier.height(8.dp))

            // copy replaces the colour's own alpha, so this line peaks at 0.85 and fades with the
            // rest.
            Text(
                text = "让沟通更轻松",
                color = AppTheme.Splash.textSecondary.copy(alpha = splashAlpha * 0.85f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 5.sp,
            )
        }
    }
}
