/*
 * Lays out a full-screen notice: a background painted from the splash brushes, then a centered
 * column with a bold title, a centered message and a pill-shaped button. The caller supplies all
 * texts and the button action. The function only draws and forwards the tap to onClick.
 */
package com.example.paopao.features.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.AppTheme

/**
 * 会话结束类页面（封禁、被踢下线、登录过期）共用的内容：标题、说明文字和一个主按钮，
 * 背景与登录页相同。
 */
@Composable
internal fun SessionNoticeContent(
    title: String,
    message: String,
    buttonText: String,
    onClick: () -> Unit
) {
    MaterialTheme {
        // The white background is set before systemBarsPadding, so it fills the area behind the
        // system bars, while the Canvas and the column are laid out inside the inset area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.Colors.backgroundWhite)
                .systemBarsPadding(),
            contentAlignment = Alignment.Center
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val w = size.width
                val h = size.height
                // Each entry of backgroundBrushes is a function that builds a brush from the
                // canvas width and height. Every brush fills a circle centered on the canvas with
                // radius max(w, h), which covers the whole area. For example, on 1080×2400 the
                // radius 2400 exceeds the half-diagonal of about 1316. Later entries paint over
                // earlier ones.
                AppTheme.Splash.backgroundBrushes.forEach { createBrush ->
                    drawCircle(brush = createBrush(w, h), radius = maxOf(w, h), center = Offset(w / 2, h / 2))
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = AppTheme.Login.Text.primary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))
                // textAlign Center keeps the wrapped lines of a long message centered, while the
                // column only centers the text block as a whole.
                Text(
                    text = message,
                    color = AppTheme.Login.Text.tertiary,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(40.dp))
                // Clipping a full-width, 52dp-tall box to CircleShape gives it fully rounded ends.
                // Clip and gradient come before clickable, so the ripple keeps that shape.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(CircleShape)
                        .background(AppTheme.Login.brandLinearGradient)
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = buttonText, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
