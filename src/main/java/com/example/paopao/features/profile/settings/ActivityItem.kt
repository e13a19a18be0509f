package com.example.paopao.features.profile.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// ──────────────────────── 动态数据 ────────────────────────

internal data class ActivityItem(val name: String, val icon: ImageVector, val bgColor: Color)
