/*
 * Shows a report form with two text fields, one for a short reason and one for a longer
 * description. Both values are kept in local remembered state that starts empty. In this file the
 * entered text is only passed back to its own field.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

@Composable
fun InformScreen(onBack: () -> Unit) {
    // Both values survive recomposition, but not the screen leaving composition, because they use
    // remember rather than saved state.
    var reason by remember { mutableStateOf("") }
    var detail by remember { mutableStateOf("") }
    ProfileScreen(
        title = "举报",
        topBarColor = SettingsTheme.TopBar.background,
        onBack = onBack,
        backIconOverride = backIcon,
    ) {
        item {
            // The reason field is given a plain string placeholder, while the detail field below
            // is given a composable one.
            ProfileTextFieldCard(
                label = null,
                value = reason,
                onValueChange = { reason = it },
                placeholder = "请选择"
            )
        }
        // Separates the two field cards; the spacer is sized from the horizontal content padding
        // passed as PaddingValues.
        item { ProfileSpacer(PaddingValues(horizontal = SettingsTheme.Layout.contentHorizontalPadding)) }
        item {
            ProfileTextFieldCard(
                label = null,
                value = detail,
                onValueChange = { detail = it },
                placeholder = placeholderText
            )
        }
    }
}

// 内部复用的便捷函数，用于创建占位文本 Composable
private val placeholderText: @Composable () -> Unit = {
    androidx.compose.material3.Text(
        text = "请详细描述举报原因，帮助我们更快处理…",
        color = SettingsTheme.Text.placeholder,
        fontSize = 14.sp
    )
}

// 内部复用的便捷函数，用于创建图标 Composable
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
    )
}
