/*
 * A service entry with a label, an icon and an optional, nullable click action.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.ui.graphics.vector.ImageVector

data class ServiceItem(
    val name: String,
    val icon: ImageVector,
    val onClick: (() -> Unit)? = null
)
