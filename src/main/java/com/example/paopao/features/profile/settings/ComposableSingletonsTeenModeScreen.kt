/*
 * Keeps the back arrow for the teen mode top bar as a single object field. It is built once with
 * composableLambdaInstance, so recompositions reuse the same lambda.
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
 * Cached composable lambdas of TeenModeScreen.kt.
 */
object `ComposableSingletons$TeenModeScreenKt` {
  /**
   * Back arrow icon of the top bar.
   */
  internal val `lambda$2069344901`: @Composable () -> Unit = composableLambdaInstance(
    2069344901,
    false,
    @Composable {
      // The size and the SettingsTheme.TopBar.backIcon tint match the other top-bar arrows, so
      // they are changed through the theme rather than here.
      Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
      )
    },
  ) as @Composable () -> Unit
}
