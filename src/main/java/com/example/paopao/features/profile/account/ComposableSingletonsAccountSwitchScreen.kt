/*
 * Holds one shared composable lambda that draws the top bar's 24dp outline left-arrow back icon,
 * tinted with the settings theme's back-icon colour.
 */
package com.example.paopao.features.profile.account

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft

/**
 * Back arrow icon used by the account switch screen top bar.
 */
internal object ComposableSingletonsAccountSwitchScreen {

    /**
     * Because this is a val on an object, every caller reuses the same lambda instance.
     */
    val arrowBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Iconsax.Outline.arrowLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.TopBar.backIcon
        )
    }
}
