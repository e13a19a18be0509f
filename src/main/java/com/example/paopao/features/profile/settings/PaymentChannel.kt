/*
 * Holds one payment option: its key, display label, pay-method string, accent color and icon.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

internal data class PaymentChannel(
    val key: String,
    val label: String,
    val payMethod: String,
    val color: Color,
    val icon: DrawableResource,
)
