package com.example.paopao.features.chat.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** One item in the plus-drawer. */
internal data class PlusDrawerItem(
    val icon: ImageVector? = null,
    val iconUrl: String? = null,
    val label: String,
    val iconBg: Color,
    val iconTint: Color,
    val onClick: () -> Unit,
)
