/*
 * Holds one service entry's key, label, optional icon URL and tint, type and link.
 */
package com.example.paopao.features.profile.mine

import androidx.compose.ui.graphics.Color

internal data class ServiceItem(
    val key: String,
    val label: String,
    val iconUrl: String? = null,
    val tint: Color? = null,
    val type: String = "native",
    val link: String = ""
)
