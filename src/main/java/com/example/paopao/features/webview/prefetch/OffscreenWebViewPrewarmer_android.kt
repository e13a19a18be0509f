/*
 * Holds the application context that prewarm needs for building WebViews, so initContext must run
 * first.
 */
package com.example.paopao.features.webview.prefetch

/**
 * 持有 ApplicationContext，用于离屏预热时构造 WebView。
 */
internal var appContext: android.content.Context? = null

fun OffscreenWebViewPrewarmer.initContext(context: android.content.Context) {
    appContext = context.applicationContext
}
