/*
 * Keeps the back arrow icon for the security settings top bar as a single object field. It is
 * built once with composableLambdaInstance, so every recomposition reuses one lambda instance.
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
 * Cached composable lambdas of SecuritySettingsScreen.kt.
 */
object `ComposableSingletons$SecuritySettingsScreenKt` {
  /**
   * Back arrow icon of the top bar.
   */
  internal val `lambda$1560048069`: @Composable () -> Unit = composableLambdaInstance(
    1560048069,
    false,
    @Composable {
      // Changing SettingsTheme.TopBar.backIcon recolors this arrow together with the other top-bar
      // arrows that read it.
      Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
      )
    },
  ) as @Composable () -> Unit
}
