/*
 * Keeps three composable lambdas for the signature edit screen, each wrapped once with
 * composableLambdaInstance and kept in one object so recompositions reuse them. They are a top-bar
 * back arrow, the hint text of the signature input, and a RowScope save label in white semibold
 * 16.sp text. Because they are object fields, their content is fixed and does not vary with screen
 * state.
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
 * Cached composable lambdas of SignatureEditScreen.kt.
 */
object `ComposableSingletons$SignatureEditScreenKt` {
  /**
   * Back arrow icon of the top bar.
   */
  internal val `lambda$_1931456219`: @Composable () -> Unit = composableLambdaInstance(
    -1931456219,
    false,
    @Composable {
      // The 24.dp size and the tint come from SettingsTheme.TopBar, the same as the other top-bar
      // arrows.
      Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
      )
    },
  ) as @Composable () -> Unit

  /**
   * Placeholder of the signature input.
   */
  internal val `lambda$2062485404`: @Composable () -> Unit = composableLambdaInstance(
    2062485404,
    false,
    @Composable {
      // Only the text and the SettingsTheme.Text.placeholder color are set. Font size and weight
      // therefore come from the surrounding LocalTextStyle that Material3 Text falls back to.
      Text("写一句签名介绍一下自己吧...", color = SettingsTheme.Text.placeholder)
    },
  ) as @Composable () -> Unit

  /**
   * Label of the save button.
   */
  internal val `lambda$1958562113`: @Composable RowScope.() -> Unit = composableLambdaInstance(
    1958562113,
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
