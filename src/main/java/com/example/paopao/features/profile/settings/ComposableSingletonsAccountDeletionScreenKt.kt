/*
 * Holds the account-deletion screen's back-arrow icon and deletion label as composable lambdas in
 * object fields, so every read yields the same instance.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft

internal object `ComposableSingletons$AccountDeletionScreenKt` {
    /**
     * Draws the 24 dp left-arrow outline tinted by SettingsTheme.TopBar.backIcon, labelled "返回"
     * (back).
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$254854259`: @Composable () -> Unit = {
        Icon(
            imageVector = Iconsax.Outline.arrowLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.TopBar.backIcon,
        )
    }

    /**
     * The RowScope receiver limits it to row-scoped slots, such as a Material3 Button's content;
     * it shows "注销账号" (delete account) in white semibold 16 sp.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1365003919`: @Composable RowScope.() -> Unit = {
        Text(
            text = "注销账号",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
