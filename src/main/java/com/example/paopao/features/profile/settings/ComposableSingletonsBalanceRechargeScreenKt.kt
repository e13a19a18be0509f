/*
 * Keeps the balance-recharge screen's back-arrow icon as one composable lambda held by an object,
 * so every read returns the same instance.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft

internal object `ComposableSingletons$BalanceRechargeScreenKt` {
    /**
     * Draws a 24 dp left-arrow outline tinted by SettingsTheme.TopBar.backIcon, labelled "返回"
     * (back) for accessibility.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1088011357`: @Composable () -> Unit = {
        Icon(
            imageVector = Iconsax.Outline.arrowLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.TopBar.backIcon,
        )
    }
}
