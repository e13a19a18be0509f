/*
 * Holds the birthday-edit screen's back-arrow icon and save label as composable lambdas in object
 * fields, so every read yields the same instance.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft

internal object `ComposableSingletons$BirthdayEditScreenKt` {
    /**
     * Draws the 24 dp left-arrow outline tinted by SettingsTheme.TopBar.backIcon, labelled "返回"
     * (back).
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$-496259643`: @Composable () -> Unit = {
        Icon(
            imageVector = Iconsax.Outline.arrowLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.TopBar.backIcon,
        )
    }

    /**
     * Renders "保存" (save) at 16 sp semibold in SettingsTheme.Button.text; the RowScope receiver
     * means it can only fill row-scoped slots, such as a Material3 Button's content.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$-434111263`: @Composable RowScope.() -> Unit = {
        Text(
            text = "保存",
            color = SettingsTheme.Button.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
