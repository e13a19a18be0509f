package com.example.paopao.features.group

import androidx.compose.ui.graphics.Color

/**
 * Mute durations in minutes, each paired with the label shown for it; formatMuteMinutes prefers
 * these labels.
 */
private val MUTE_PRESETS = listOf(
    10 to "10分钟",
    30 to "30分钟",
    60 to "1小时",
    120 to "2小时",
    360 to "6小时",
    720 to "12小时",
    1440 to "24小时",
)

private fun formatMuteMinutes(minutes: Int): String {
    val preset = MUTE_PRESETS.find { it.first == minutes }
    if (preset != null) return preset.second
    // Values without a preset get computed text, e.g. 90 gives 1小时30分钟 and 180 gives 3小时.
    return when {
        minutes < 60 -> "${minutes}分钟"
        minutes % 60 == 0 -> "${minutes / 60}小时"
        else -> "${minutes / 60}小时${minutes % 60}分钟"
    }
}

private val SurfaceWhite = Color(0xFFFFFFFF)
private val TextPrimary = Color(0xFF1F2937)
private val TextSecondary = Color(0xFF6B7280)
private val TextTertiary = Color(0xFF9CA3AF)
private val DividerColor = Color(0xFFF3F4F6)
private val AccentCyan = Color(0xFF06B6D4)
private val AccentBlue = Color(0xFF3B82F6)
private val AccentOrange = Color(0xFFF97316)
private val AccentRed = Color(0xFFEF4444)
private val CheckboxBorder = Color(0xFFD1D5DB)
private val CheckboxFill = Color(0xFF4F46E5)
private val BottomBarBg = Color(0xFFF9FAFB)
private val TopBarShadow = Color(0x08000000)
