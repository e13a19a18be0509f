package com.example.paopao.features.profile.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.SettingsTheme

/**
 * Load-failure hint with a retry link, shared by the wallet and payment-account screens.
 */
@Composable
internal fun LoadErrorHint(onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("加载失败", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
        Text("点击重试", color = SettingsTheme.Button.activeBackground, fontSize = 14.sp, modifier = Modifier.clickable { onRetry() })
    }
}
