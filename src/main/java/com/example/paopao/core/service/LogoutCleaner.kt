/*
 * Clears WebView cookies and web storage on logout, and logs each step only when
 * AppConfig.App.debug is set. Each clearing step runs inside its own runCatching. A failure in one
 * step is logged as a warning, and the other step still runs.
 */
package com.example.paopao.core.service

import android.webkit.CookieManager
import android.webkit.WebStorage
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger

/**
 * Android 平台登出清理实现。
 */
object LogoutCleaner {
    private const val TAG = "LogoutCleaner.Android"

    /**
     * Prints a tagged line to stdout, but only when the debug flag is on.
     */
    private fun AppLogger.cleanerInfo(text: String) {
        if (AppConfig.App.debug) println("🟢 [$TAG] $text")
    }

    private fun AppLogger.cleanerWarn(text: String) {
        if (AppConfig.App.debug) println("🟡 [$TAG] $text")
    }

    fun clearWebViewCookies() {
        runCatching {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            // flush writes the cookie removal to persistent storage at once, without waiting for
            // the periodic save.
            cookieManager.flush()
            AppLogger.cleanerInfo("CookieManager.removeAllCookies 已触发")
        }.onFailure { e ->
            AppLogger.cleanerWarn("清理 Cookie 失败: ${e.message}")
        }
        runCatching {
            WebStorage.getInstance().deleteAllData()
            AppLogger.cleanerInfo("WebStorage.deleteAllData 已触发")
        }.onFailure { e ->
            AppLogger.cleanerWarn("清理 WebStorage 失败: ${e.message}")
        }
    }

    fun unbindPushAlias(alias: String) {
        // 推送 SDK 尚未接入，目前只记录日志
        AppLogger.cleanerInfo("unbindPushAlias 待接入个推 SDK，当前仅日志占位 alias=$alias")
    }
}
