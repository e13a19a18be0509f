/*
 * Holds the forward screen's color palette, grouped by UI area; the list placeholders read
 * itemSubtitle from here.
 */
package com.example.paopao.features.forward

import androidx.compose.ui.graphics.Color

internal object ForwardColors {
    val bg = Color.White

    // 搜索栏
    val searchBg = Color(0xFFF5F5F5)
    val searchIcon = Color(0xFF999999)
    val searchPlaceholder = Color(0xFFBBBBBB)
    val searchText = Color(0xFF333333)
    val cursor = Color(0xFF999999)
    val cancelText = Color(0xFF333333)

    // Section 标题
    val sectionTitle = Color(0xFF999999)
    /**
     * Same gray as sectionTitle, so either one can be changed without affecting the other.
     */
    val headerText = Color(0xFF999999)

    // 加载指示器 / 选中态
    val iconColor = Color(0xFF6366F1)

    // 分隔线
    val divider = Color(0xFFF0F0F0)

    // 联系人项
    val itemName = Color(0xFF333333)
    val itemSubtitle = Color(0xFF999999)

    // 转发 loading 遮罩
    val forwardLoadingOverlay = Color.White.copy(alpha = 0.6f)

    // 最近转发背景
    val recentForwardBg = Color(0xFFF8F8F8)

    // 单聊/群聊标签
    val singleChatDot = Color(0xFF10B981)
    /**
     * Same indigo as iconColor.
     */
    val groupChatDot = Color(0xFF6366F1)
}
