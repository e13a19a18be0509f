/*
 * Keeps two composable lambdas for the pay password screen, each built once with
 * composableLambdaInstance. The first is a 20.dp back arrow. The second takes a composable content
 * parameter and never calls it, so nothing passed to it is composed.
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
 * Cached composable lambdas of SetPayPasswordScreen.kt.
 */
object `ComposableSingletons$SetPayPasswordScreenKt` {
  /**
   * Back arrow icon.
   */
  internal val `lambda$_813276347`: @Composable () -> Unit = composableLambdaInstance(
    -813276347,
    false,
    @Composable {
      // This arrow uses SettingsTheme.Icon.back and 20.dp rather than SettingsTheme.TopBar and
      // 24.dp, so top-bar theme changes do not reach it.
      Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(20.dp),
        tint = SettingsTheme.Icon.back,
      )
    },
  ) as @Composable () -> Unit

  /**
   * Decoration that ignores the given content and draws nothing.
   */
  internal val `lambda$_1283777922`: @Composable (@Composable () -> Unit) -> Unit = composableLambdaInstance(
    -1283777922,
    false,
    @Composable { _: @Composable () -> Unit ->
    },
  ) as @Composable (@Composable () -> Unit) -> Unit
}
