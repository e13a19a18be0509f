package com.example.paopao.features.profile.settings

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * Private top-level class, so it is visible only within this file.
 */
private data class PaymentChannel(
    val key: String,
    val label: String,
    val payMethod: String,
    val color: Color,
    val icon: DrawableResource,
)
