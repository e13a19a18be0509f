/*
 * Lists selectable languages in one menu card inside ProfileScreen, with a divider between rows
 * but none after the last. Selection is a single remembered Boolean that starts true and is only
 * ever set to true, so the one listed language always appears selected. Nothing here applies a
 * locale.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * 语言设置主页
 * 展示可切换的语言列表（当前仅中文一项）。
 */
@Composable
fun LanguageSettingsScreen(onBack: () -> Unit) {
    // One Boolean is shared by every row, so all listed languages show the same selected state,
    // and tapping any row sets it.
    var selected by remember { mutableStateOf(true) }
    // The list is rebuilt on each recomposition. Adding a label here adds a row and, unless it is
    // last, a divider after it.
    val languages = listOf("中文")
    ProfileScreen(
        title = "语言设置",
        onBack = onBack,
        backIconOverride = backIcon,
    ) {
        item {
            ProfileMenuCard {
                // The index is ignored; rows are emitted in list order.
                languages.forEachIndexed { _, lang ->
                    ProfileMenuItem(
                        label = lang,
                        isSelected = selected,
                        onClick = { selected = true }
                    )
                    // The check compares text, so any label equal to the last one would also lose
                    // its divider. With a single entry, no divider is drawn.
                    if (lang != languages.last()) {
                        ProfileDividerWithPadding(start = SettingsTheme.Layout.menuItemHorizontalPadding)
                    }
                }
            }
        }
    }
}

private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
    )
}
