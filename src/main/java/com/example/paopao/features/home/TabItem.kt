/*
 * Groups a tab's label with its normal and active icons.
 */
package com.example.paopao.features.home

import androidx.compose.ui.graphics.vector.ImageVector

data class TabItem(
    val label: String,
    val icon: ImageVector,
    val activeIcon: ImageVector
)
