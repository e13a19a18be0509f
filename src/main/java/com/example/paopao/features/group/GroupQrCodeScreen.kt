package com.example.paopao.features.group

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * Held in a top-level val so callers share one lambda; screen readers announce the description
 * "返回".
 */
private val backIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(18.dp),
        tint = Color(0xFF374151)
    )
}
