package com.example.paopao.features.chat.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 消息长按菜单的一项；visible=false 时不显示 */
data class MessageMenuItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val color: Color,
    val visible: Boolean = true,
)
