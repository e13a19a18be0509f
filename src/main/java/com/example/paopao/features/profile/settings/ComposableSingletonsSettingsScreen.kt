/*
 * Keeps the back arrow for the settings screen's top bar as one object field. It is built once
 * with composableLambdaInstance and reused across recompositions.
 */
package com.example.paopao.features.profile.settings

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
 * Cached composable lambdas of SettingsScreen.kt.
 */
object `ComposableSingletons$SettingsScreenKt` {
  /**
   * Back arrow icon of the top bar.
   */
  internal val `lambda$_78489915`: @Composable () -> Unit = composableLambdaInstance(
    -78489915,
    false,
    @Composable {
      // Shares size and tint with the other top-bar arrows through SettingsTheme.TopBar. Editing
      // the theme changes them all at once.
      Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
      )
    },
  ) as @Composable () -> Unit
}
