/*
 * Provides a shared back-arrow icon for the group member picker sheet, the same as the group call
 * picker's icon.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft

/**
 * A top-level lambda, so callers reuse one instance. The 20dp size and dark grey tint match the
 * group call picker's back icon.
 */
val groupMemberPickerBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.arrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(20.dp),
        tint = Color(0xFF333333),
    )
}
