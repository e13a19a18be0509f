/*
 * Holds the clear-chat screen's back-arrow icon and clear-history label as composable lambdas in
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
import io.github.melrilio.iconsax.outline.ArrowLeft

internal object `ComposableSingletons$ClearChatScreenKt` {
    /**
     * Draws the 24 dp left-arrow outline tinted by SettingsTheme.TopBar.backIcon, labelled "返回"
     * (back).
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$1536024927`: @Composable () -> Unit = {
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.TopBar.backIcon,
        )
    }

    /**
     * The RowScope receiver limits it to row-scoped slots, such as a Material3 Button's content;
     * it shows "清空聊天记录" (clear chat history) in white semibold 16 sp.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda$335721851`: @Composable RowScope.() -> Unit = {
        Text(
            text = "清空聊天记录",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
