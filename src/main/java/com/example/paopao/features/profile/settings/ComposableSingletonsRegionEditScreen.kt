/*
 * Keeps two composable lambdas for the region edit screen as fields of one object, each built once
 * through composableLambdaInstance, so the same instance is handed over on every recomposition
 * instead of a fresh lambda. The first draws the top bar's back arrow. The second is a RowScope
 * receiver lambda that draws the white, semibold, 16.sp save label, so it fits row-shaped content
 * slots such as a button's.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * Cached composable lambdas of RegionEditScreen.kt.
 */
object `ComposableSingletons$RegionEditScreenKt` {
  /**
   * Back arrow icon of the top bar.
   */
  internal val `lambda$1682669797`: @Composable () -> Unit = composableLambdaInstance(
    1682669797,
    false,
    @Composable {
      // The size of 24.dp and the tint come from SettingsTheme.TopBar, as in the other top-bar
      // arrows here. The content description is the only text screen readers get for this icon.
      Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
      )
    },
  ) as @Composable () -> Unit

  /**
   * Label of the save button.
   */
  internal val `lambda$_757350911`: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -757350911,
    false,
    @Composable { _: RowScope ->
      Text(
        text = "保存",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
      )
    },
  ) as @Composable RowScope.() -> Unit
}
