package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * 帮助中心主页
 * 顶部栏 + 3 个彩色动作按钮
 */
@Composable
fun HelpCenterScreen(
    onOpenFaq: () -> Unit,
    onOpenReport: () -> Unit,
    onOpenHelp: () -> Unit,
    onBack: () -> Unit,
) {
    // backIconOverride swaps in the 24dp arrow tinted with the theme top-bar colour.
    ProfileScreen(
        title = "帮助中心",
        onBack = onBack,
        backIconOverride = backIcon,
    ) {
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingValues(horizontal = SettingsTheme.Layout.menuItemHorizontalPadding))
            ) {
                // Arguments are positional: title, two gradient colours, then the click handler.
                // This first card opens onOpenHelp even though that is the last screen parameter
                // but one.
                HelpActionCard(
                    "我的帮助",
                    SettingsTheme.HelpCenter.orangeGradient1,
                    SettingsTheme.HelpCenter.orangeGradient2,
                    onOpenHelp
                )
                // The gap is sectionSpacing minus menuItemVerticalPadding, so changing either
                // theme value changes every gap between cards.
                ProfileSpacer(height = SettingsTheme.Layout.sectionSpacing - SettingsTheme.Layout.menuItemVerticalPadding)
                HelpActionCard(
                    "常见问题",
                    SettingsTheme.HelpCenter.blueGradient1,
                    SettingsTheme.HelpCenter.blueGradient2,
                    onOpenFaq
                )
                ProfileSpacer(height = SettingsTheme.Layout.sectionSpacing - SettingsTheme.Layout.menuItemVerticalPadding)
                HelpActionCard(
                    "举报反馈",
                    SettingsTheme.HelpCenter.greenGradient1,
                    SettingsTheme.HelpCenter.greenGradient2,
                    onOpenReport
                )
            }
        }
    }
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
