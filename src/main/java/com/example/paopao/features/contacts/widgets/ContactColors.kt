/*
 * Holds the contacts feature's fixed Compose colors in a single object, grouped by screen area,
 * and picks an avatar gradient for each contact name. avatarGradientFor hashes the name with a
 * base-31 rolling hash, folds the result into an index over the eight-entry avatarPalette, and
 * returns that start/end pair, so a given name maps to the same pair on every call. All fields are
 * read-only vals, so there is no shared mutable state and no call order to respect.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.ui.graphics.Color

/**
 * 联系人模块的颜色常量
 */
object ContactColors {
    // 页面背景：浅紫 → 蓝 → 淡粉
    val bgStart = Color(0xFFF3E8FF)
    val bgMid = Color(0xFFE0E7FF)
    val bgEnd = Color(0xFFFCE7F3)

    // 卡片
    val cardBg = Color(0xFFFFFFFF)
    val cardBorder = Color(0xFFF1F5F9)
    val rowDivider = Color(0xFFF1F1F3)

    // 文字
    val textPrimary = Color(0xFF1E293B)
    val textSecondary = Color(0xFF64748B)
    val textTertiary = Color(0xFF94A3B8)
    val textMuted = Color(0xFFCBD5E1)

    // 分组标题
    val sectionBg = Color(0xFFF7F7F9)
    val sectionText = Color(0xFF8B5CF6)
    val sectionAccent = Color(0xFFC4B5FD)

    // 在线状态
    val onlineDot = Color(0xFF22C55E)
    val offlineDot = Color(0xFFCBD5E1)
    val busyDot = Color(0xFFF59E0B)

    // 数量徽标
    val badgeBg = Color(0xFFF43F5E)
    val badgeText = Color(0xFFFFFFFF)

    // 搜索框
    val searchBg = Color(0xFFF3F4F6)
    val searchBorder = Color(0xFFE2E8F0)
    val searchFocusBorder = Color(0xFFC084FC)
    val searchIcon = Color(0xFF94A3B8)
    val searchPlaceholder = Color(0xFF9CA3AF)
    val cursor = Color(0xFF94A3B8)
    val clearBg = Color(0xFFD1D5DB)
    val clearIcon = Color(0xFFFFFFFF)

    // 功能入口图标
    val iconBg = Color(0xFFF5F5F7)
    val iconTint = Color(0xFF475569)

    // 新的朋友渐变
    val newFriendStart = Color(0xFFFB923C)
    val newFriendEnd = Color(0xFFEC4899)

    // 群聊渐变
    val groupStart = Color(0xFF60A5FA)
    val groupEnd = Color(0xFF6366F1)

    // 标签渐变
    val tagStart = Color(0xFFA855F7)
    val tagEnd = Color(0xFFD946EF)

    // 头部浮层背景
    val headerBg = Color.White.copy(alpha = 0.8f)

    // 字母索引
    val activeIndex = Color(0xFF8B5CF6)
    val activeIndexBg = Color(0xFFEDE9FE)
    val inactiveIndex = Color(0xFF9CA3AF)

    /**
     * 头像渐变的固定配色数组（8 组）。
     * List<Pair<startColor, endColor>>，可直接传给 Brush.linearGradient(colors = listOf(...))
     */
    val avatarPalette: List<Pair<Color, Color>> = listOf(
        Color(0xFFFFD3B8) to Color(0xFFFFB088),  // #FFD3B8 → #FFB088
        Color(0xFFFFE0EC) to Color(0xFFFFB3C7),  // #FFE0EC → #FFB3C7
        Color(0xFFE9D5FF) to Color(0xFFC4B5FD),  // #E9D5FF → #C4B5FD
        Color(0xFFFFEFC2) to Color(0xFFFFD580),  // #FFEFC2 → #FFD580
        Color(0xFFD4F4DD) to Color(0xFFA7E3B4),  // #D4F4DD → #A7E3B4
        Color(0xFFFBD5E1) to Color(0xFFF9A8C1),  // #FBD5E1 → #F9A8C1
        Color(0xFFF5E2D0) to Color(0xFFE0BD95),  // #F5E2D0 → #E0BD95
        Color(0xFFE7E2FB) to Color(0xFFC9BEF0),  // #E7E2FB → #C9BEF0
    )

    /** 头像字母的颜色 */
    val avatarText = Color(0xFF5B4636)             // #5B4636

    /**
     * 根据联系人名字返回头像渐变配色（Pair<start, end>）。
     */
    fun avatarGradientFor(name: String): Pair<Color, Color> {
        // An empty name skips hashing and gets the first pair, the same pair as any name whose
        // hash reduces to index 0.
        if (name.isEmpty()) return avatarPalette[0]
        var h = 0  // 31 进制滚动哈希，按 Int 溢出截断
        for (ch in name) {
            // For example, "ab" gives 97 and then 97*31+98 = 3105. Long names overflow Int and
            // wrap, which can leave h negative.
            h = h * 31 + ch.code
        }
        // 取模，确保非负
        val idx = ((h % avatarPalette.size) + avatarPalette.size) % avatarPalette.size
        return avatarPalette[idx]
    }
}
