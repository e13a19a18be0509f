/*
 * Asks the config API for the latest version and compares it with the displayed app version. A
 * newer version is stored and the update dialog is opened; otherwise a toast says the app is
 * current, or that the check failed. The checking flag is cleared whatever the outcome.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.model.AppVersion
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger

/** 检查新版本：有更新则弹出更新对话框，否则提示已是最新版本 */
internal suspend fun checkForUpdate(
    appVersionDisplay: String,
    latestVersion: MutableState<AppVersion?>,
    showUpdateDialog: MutableState<Boolean>,
    isCheckingVersion: MutableState<Boolean>
) {
    try {
        val version = AppConfigApi.getVersion()
        // A null response or an empty version string counts as up to date, not as an error.
        if (version != null && version.version.isNotEmpty()) {
            if (version.isNewerThan(appVersionDisplay)) {
                AppLogger.d("SettingsScreen") { "发现新版本: v${version.version}" }
                // The version is stored before the dialog flag is set, so the dialog has data when
                // it opens.
                latestVersion.value = version
                showUpdateDialog.value = true
            } else {
                AppLogger.d("SettingsScreen") { "已是最新版本" }
                AppToast.show("已经是最新版本")
            }
        } else {
            AppLogger.d("SettingsScreen") { "服务端返回空版本数据" }
            AppToast.show("已经是最新版本")
        }
    } catch (e: Exception) {
        AppLogger.w("SettingsScreen") { "检查更新异常: ${e.message}" }
        AppToast.show("检查更新失败")
    } finally {
        // Runs on success, on no update and on exceptions, so the checking indicator is always
        // reset.
        isCheckingVersion.value = false
    }
}
