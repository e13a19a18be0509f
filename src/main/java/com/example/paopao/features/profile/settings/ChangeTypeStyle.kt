package com.example.paopao.features.profile.settings

import androidx.compose.ui.graphics.Color

/**
 * 变动类型标签样式
 */
private data class ChangeTypeStyle(val label: String, val color: Color, val bg: Color)
