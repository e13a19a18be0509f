package com.example.paopao.features.webview

/**
 * WebView 内容类型。统一封装 HTML / URL / Bundle / Bundle 路由入参。
 *
 * 4 种变体：
 * - [Html] 字符串 HTML
 * - [Url] URL
 * - [Bundle] 本地 bundle 包，附带 fallbackUrl
 * - [BundleRoute] bundle 包内路由，附带 fallbackUrl
 */
sealed class WebViewContent {
    /**
     * mimeType is nullable even though it defaults to "text/html"; baseUrl is null unless a caller
     * supplies one.
     */
    data class Html(val data: String, val baseUrl: String? = null, val mimeType: String? = "text/html") : WebViewContent()
    data class Url(val url: String) : WebViewContent()
    /**
     * fallbackUrl is never null, but it may be empty because WebViewScreen passes "" when no
     * fallback was given.
     */
    data class Bundle(val bundleId: String, val fallbackUrl: String) : WebViewContent()
    data class BundleRoute(val bundleId: String, val routeKey: String, val fallbackUrl: String) : WebViewContent()
}
