/*
 * Draws the group profile page's top bar: a full-width strip with a circular back button on the
 * left, a centered title and a circular "more" button on the right, then a 1dp bottom border. The
 * bar holds no state. Both buttons only forward taps to the onBack and onMore callbacks given by
 * the caller.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.AppTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.More

/** 群资料页顶栏：返回、标题「群资料」、更多 */
@Composable
fun GroupProfileTopBar(onBack: () -> Unit, onMore: () -> Unit) {
    // The background is set before statusBarsPadding, so the bar's color also fills the area
    // behind the status bar, while the buttons sit below it.
    Column(Modifier.fillMaxWidth().background(AppTheme.GroupProfile.topBarBg).statusBarsPadding()) {
        // Each child places itself inside this Box. The back button keeps the default CenterStart,
        // while the title and the more button override it with align.
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Box(
                modifier = Modifier.size(36.dp).clip(CircleShape).clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                Icon(Iconsax.Outline.ArrowLeft, contentDescription = "返回", modifier = Modifier.size(22.dp), tint = AppTheme.GroupProfile.topBarTitle)
            }
            // The title is centered on the whole bar width, not on the space between the buttons,
            // so it stays centered whatever the button widths are.
            Text(
                text = "群资料",
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.GroupProfile.topBarTitle,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
            Box(
                modifier = Modifier.align(Alignment.CenterEnd).size(36.dp).clip(CircleShape).clickable(onClick = onMore),
                contentAlignment = Alignment.Center
            ) {
                Icon(Iconsax.Outline.More, contentDescription = "更多", modifier = Modifier.size(22.dp), tint = AppTheme.GroupProfile.topBarIconTint)
            }
        }
        // Bottom border line, drawn under the padded row and below the status bar inset.
        Box(Modifier.fillMaxWidth().height(1.dp).background(AppTheme.GroupProfile.topBarBorder))
    }
}
