package com.example.paopao.features.profile.settings

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.example.paopao.api.model.AppVersion
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformVersion

/**
 * 发现新版本弹窗：版本号 + 更新说明。「立即更新」下载并安装安装包；强制更新时不能关闭。
 */
@Composable
fun VersionUpdateDialog(version: AppVersion, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = { if (!version.forceUpdate) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !version.forceUpdate, dismissOnClickOutside = !version.forceUpdate),
        title = { Text("发现新版本 v${version.version}", color = SettingsTheme.Text.title, fontSize = 17.sp, fontWeight = FontWeight.Bold) },
        text = { Text(version.description.ifBlank { "修复已知问题，提升使用体验" }, color = SettingsTheme.Dialog.bodyText, fontSize = 14.sp) },
        confirmButton = {
            TextButton(onClick = {
                if (version.downloadUrl.isBlank()) {
                    AppToast.show("下载地址无效")
                } else {
                    if (version.md5.isNotEmpty()) PlatformVersion.setExpectedMd5(version.md5)
                    PlatformVersion.downloadAndInstall(version.downloadUrl, version.version)
                    AppToast.show("正在下载新版本…")
                }
                if (!version.forceUpdate) onDismiss()
            }) { Text("立即更新", color = SettingsTheme.Button.activeBackground) }
        },
        dismissButton = if (version.forceUpdate) null else {
            { TextButton(onClick = onDismiss) { Text("稍后再说", color = SettingsTheme.Dialog.cancelText) } }
        },
        containerColor = SettingsTheme.Dialog.background,
    )
}
