/*
 * Holds one composable lambda as a single shared value: a 24dp back-arrow icon tinted with the
 * theme's top-bar back-icon colour.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

internal object `ComposableSingletons$GenderEditScreenKt` {
  /**
   * The second argument is the content description that accessibility services read aloud.
   */
  internal val `lambda$-1483733627`: @Composable () -> Unit = {
    Icon(Iconsax.Outline.ArrowLeft, "返回", Modifier.size(24.dp), SettingsTheme.TopBar.backIcon)
  }
}
