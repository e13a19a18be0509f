/*
 * Holds four composable lambdas as single shared values: a back-arrow icon, two hint texts in the
 * theme's placeholder colour, and a white semibold submit label. Because they are object fields,
 * each lambda is created once, and the same instance is reused wherever a content slot takes it.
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

internal object `ComposableSingletons$FeedbackScreenKt` {
  internal val `lambda$176480645`: @Composable () -> Unit = {
    Icon(Iconsax.Outline.ArrowLeft, "返回", Modifier.size(24.dp), SettingsTheme.TopBar.backIcon)
  }

  internal val `lambda$2025320636`: @Composable () -> Unit = {
    Text("请详细描述你的问题或建议...", color = SettingsTheme.Text.placeholder)
  }

  internal val `lambda$-2114968731`: @Composable () -> Unit = {
    Text("手机号或邮箱，方便我们联系你", color = SettingsTheme.Text.placeholder)
  }

  /**
   * Has a RowScope receiver, so it can only fill a slot whose content runs inside a Row.
   */
  internal val `lambda$-1692922719`: @Composable RowScope.() -> Unit = {
    Text("提交反馈", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
  }
}
