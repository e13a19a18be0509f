/*
 * Holds one reusable composable that draws a 24 dp back-arrow icon tinted with the settings
 * top-bar colour, so callers share a single stored lambda.
 */
package com.example.paopao.features.profile.settings.gift

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * The integer is the key the Compose runtime uses for this lambda, and false marks it as
 * untracked, since the block captures no values.
 */
internal val `lambda$-2020663500` = composableLambdaInstance(
    -2020663500,
    false,
    @Composable {
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp),
            tint = SettingsTheme.TopBar.backIcon
        )
    }
)
