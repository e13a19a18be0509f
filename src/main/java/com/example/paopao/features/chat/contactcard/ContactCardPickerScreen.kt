package com.example.paopao.features.chat.contactcard

import androidx.compose.ui.graphics.Color

// 联系人卡片选择器配色
private val AccentCyan = Color(0xFF4DD9D9)
/**
 * Colors are ARGB, and the FF alpha byte makes each one fully opaque.
 */
private val BgColor = Color(0xFFFCFCFD)
private val TextPrimary = Color(0xFF1A1A2E)
private val TextSecondary = Color(0xFF6B7280)
private val TextTertiary = Color(0xFF9CA3AF)
private val SearchBg = Color(0xFFF3F4F6)
private val DividerColor = Color(0xFFF0F0F3)
