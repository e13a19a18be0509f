/*
 * Provides building blocks for settings pages. SettingsCard is a rounded white column that
 * receives rows, and SettingsDivider, SettingsArrowRow, SettingsSwitchRow and SettingsInfoRow are
 * meant to be stacked inside it. SettingsActionButton is a standalone card with one centered
 * label. None of them keep state: every value and click comes from the caller, and the switch row
 * only reports the new checked value through onCheckedChange.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowRight2

/** 设置页的白色圆角卡片，行内容左右留白 16dp */
@Composable
fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    // Clip comes before background so the white fill takes the rounded corners. The horizontal
    // padding is applied last, so rows and dividers placed inside are inset 16dp from the card
    // edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(horizontal = 16.dp),
        content = content
    )
}

/** 卡片内两行之间的细分割线 */
@Composable
fun SettingsDivider() {
    // Because it sits inside the card's padding, the 0.5dp line spans the inset width and does not
    // touch the card edges.
    Box(
        Modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(Color(0xFFF0F0F3))
    )
}

/**
 * 带右箭头的设置行。onClick 为 null 时整行不可点；subtitle 在标题下方，value 在箭头左侧。
 */
@Composable
fun SettingsArrowRow(
    title: String,
    subtitle: String? = null,
    value: String? = null,
    valueColor: Color = Color(0xFF999999),
    icon: ImageVector? = null,
    showArrow: Boolean = true,
    onClick: (() -> Unit)?
) {
    // clickable is added only when onClick is not null, and before the vertical padding, so the
    // whole row including its 14dp padding reacts to taps. With null the row looks the same but
    // ignores taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFF6B7280))
            Spacer(Modifier.width(10.dp))
        }
        // weight(1f) gives the title column all the width left after the icon, value and arrow,
        // which pushes those to the row's end. A long title wraps instead of squeezing them.
        Column(Modifier.weight(1f)) {
            Text(title, color = Color(0xFF1A1A1A), fontSize = 15.sp)
            // An empty subtitle is treated like null, so no spacer or blank line is added.
            if (!subtitle.isNullOrEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(subtitle, color = Color(0xFF999999), fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
        // The value follows the same rule: null or empty shows nothing, and a long value is cut to
        // one line with an ellipsis.
        if (!value.isNullOrEmpty()) {
            Spacer(Modifier.width(8.dp))
            Text(value, color = valueColor, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The arrow depends only on showArrow, not on onClick, so a row that cannot be tapped can
        // still show it.
        if (showArrow) {
            Spacer(Modifier.width(4.dp))
            Icon(Iconsax.Outline.ArrowRight2, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFFC4C4C4))
        }
    }
}

/** 带开关的设置行，subtitle 在标题下方 */
@Composable
fun SettingsSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    subtitle: String? = null
) {
    // Unlike the arrow row, this row itself is not clickable. Only the Switch toggles, passing the
    // new state to onCheckedChange, and the caller must update checked for the switch to move.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Color(0xFF1A1A1A), fontSize = 15.sp)
            if (!subtitle.isNullOrEmpty()) {
                Spacer(Modifier.height(2.dp))
                Text(subtitle, color = Color(0xFF999999), fontSize = 12.sp)
            }
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedTrackColor = Color(0xFF34C759), checkedThumbColor = Color.White)
        )
    }
}

/** 只读的「标题 — 值」行 */
@Composable
fun SettingsInfoRow(title: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title takes the spare width, so the value sits at the end. The value has no line
        // limit.
        Text(title, color = Color(0xFF1A1A1A), fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(value, color = Color(0xFF999999), fontSize = 14.sp)
    }
}

/** 整行居中的文字按钮卡片（举报、清空记录、退出群聊） */
@Composable
fun SettingsActionButton(text: String, onClick: () -> Unit, textColor: Color) {
    // Clip, background and clickable all come before the padding, so the ripple is cut to the
    // rounded shape and the tap area covers the full card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(vertical = 15.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = textColor, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
