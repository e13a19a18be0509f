package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.SettingsTheme

/**
 * The first value of each option is a type key; "bug" matches the default type of
 * FeedbackScreenModel.submit.
 */
private val feedbackTypeOptions = listOf(
    FeedbackTypeOption("bug", "问题反馈"),
    FeedbackTypeOption("feature", "功能建议"),
    FeedbackTypeOption("suggestion", "其他建议")
)

@Composable
private fun RowScope.FeedbackTypeChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val bg = if (selected) SettingsTheme.Feedback.typeChipSelectedBg else SettingsTheme.Feedback.typeChipUnselectedBg
    val textColor = if (selected) SettingsTheme.Feedback.typeChipSelectedText else SettingsTheme.Feedback.typeChipUnselectedText
    val border = if (selected) SettingsTheme.Feedback.typeChipSelectedBorder else SettingsTheme.Feedback.typeChipUnselectedBorder

    // weight(1f) gives each chip an equal share of the row. Clip comes before background so the
    // fill follows the rounded corners. Clickable comes before padding so taps anywhere on the
    // chip count.
    Box(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .border(1.dp, border, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // Bold text marks the selected chip, along with its own colors.
        Text(
            text = label,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}
