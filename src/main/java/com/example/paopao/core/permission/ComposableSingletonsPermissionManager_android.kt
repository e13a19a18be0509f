package com.example.paopao.core.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Android PermissionDialog 按钮默认内容
 */
internal object ComposableSingletonsPermissionManager_android {

    // region ComposableSingletons$PermissionManager.android.kt

    // PermissionDialog 中“暂不”按钮的内容
    val dismissButtonContent: @Composable() RowScope.() -> Unit = { Text("暂不", color = Color(0xFF49454F), style = MaterialTheme.typography.labelLarge) }

    // PermissionDialog 中“允许”按钮的内容
    val confirmButtonContent: @Composable() RowScope.() -> Unit = { Text("允许", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold) }

    // endregion
}
