package com.example.paopao.features.locationdisplay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

private const val TAG = "LocationDisplay"

// ── Design colors ───────────────────────────────────────────────────────────
private val TopBarBorderColor = Color(0xFFEEEEEE)
private val TopBarTitleColor = Color(0xFF1A1A1A)
private val TopBarIconTint = Color(0xFF333333)

@Composable
internal fun LocationDisplayTopBar(
    title: String,
    onBack: () -> Unit,
) {
    // statusBarsPadding comes before height, so the 52dp bar sits below the status bar inset, and
    // the background and divider cover only that 52dp area, not the inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(52.dp)
            .background(Color.White.copy(alpha = 0.96f))
            // 底部分隔线
            .drawBehind {
                // The line is drawn at y = size.height, so half of the 0.5dp stroke falls outside
                // the bar's bounds.
                drawLine(
                    color = TopBarBorderColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 0.5.dp.toPx(),
                )
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clickable precedes padding, so the 8dp start padding counts toward the touch area (36dp
        // wide).
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft,
            contentDescription = "返回",
            modifier = Modifier
                .clickable(onClick = onBack)
                .padding(start = 8.dp, top = 14.dp, bottom = 14.dp)
                .size(28.dp),
            tint = TopBarIconTint,
        )
        // The title takes all remaining width and truncates long text to one ellipsized line.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TopBarTitleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(
            modifier = Modifier
                .size(28.dp)
                .padding(start = 8.dp, top = 14.dp, end = 12.dp, bottom = 14.dp),
        )
    }
}
