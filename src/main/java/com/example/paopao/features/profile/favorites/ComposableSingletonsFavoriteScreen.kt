package com.example.paopao.features.profile.favorites

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2

/**
 * 返回按钮图标
 */
internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft2,   // ← 直接用导包
        contentDescription = "返回",
        modifier = Modifier.size(22.dp),
        tint = Color(0xFF1F2937)
    )
}
