/*
 * Applies Android WebView settings for local H5 content: file access without cross-file script
 * access, hidden scrollbars, no overscroll and geolocation enabled.
 */
package com.example.paopao.features.webview

import android.webkit.WebView
import com.example.paopao.core.util.AppLogger

/**
 * Android: WebView 配置。
 */
fun configureNativeWebView(nativeWebView: WebView) {
    nativeWebView.settings.apply {
        allowFileAccess = true
        allowFileAccessFromFileURLs = false
        allowUniversalAccessFromFileURLs = false
    }

    // ✅ 隐藏滚动条
    nativeWebView.isVerticalScrollBarEnabled = false
    nativeWebView.isHorizontalScrollBarEnabled = false
    // Overscroll glow and bounce are turned off together with the hidden scrollbars.
    nativeWebView.overScrollMode = WebView.OVER_SCROLL_NEVER

    // ✅ 开启地理位置权限
    nativeWebView.settings.apply {
        // 允许地理位置
        setGeolocationEnabled(true)
    }

    // 设置地理位置数据库路径
    val geoDbPath = nativeWebView.context.filesDir.absolutePath
    // The geolocation database is kept in the app's private files directory.
    nativeWebView.settings.setGeolocationDatabasePath(geoDbPath)

    AppLogger.d("NativeWebViewConfig.Android",
        "configureNativeWebView applied: allowFileAccess=${nativeWebView.settings.allowFileAccess}, " +
        "scrollBars=hidden, geolocation=enabled, geoDb=${geoDbPath}")
}

/** Android 本地 H5 baseUrl */
fun getPlatformHtmlBaseUrl(): String = "file:///android_asset/"
