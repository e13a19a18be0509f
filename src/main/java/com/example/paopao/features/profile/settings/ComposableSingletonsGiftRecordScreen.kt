/*
 * Holds one composable lambda, a back-arrow icon, as a single shared value.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

internal object `ComposableSingletons$GiftRecordScreenKt` {
  /**
   * Unlike the other back icons, this one is 20dp and fixed white rather than theme-tinted, so it
   * stays white under any theme.
   */
  internal val `lambda$1102622462`: @Composable () -> Unit = {
    Icon(Iconsax.Outline.ArrowLeft, "返回", Modifier.size(20.dp), Color.White)
  }
}
