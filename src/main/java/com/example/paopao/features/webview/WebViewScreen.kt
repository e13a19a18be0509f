/*
 * Turns the screen's optional constructor arguments into one WebViewContent and passes it, with
 * the title and chrome flag, to PaopaoWebView, whose back action pops the current Voyager
 * navigator.
 */
package com.example.paopao.features.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

/**
 * WebView 通用容器。
 *
 * - 支持 url / html / bundleId 三模式（优先级 bundleId > html > url）。
 * - bundleId 与 routeKey 同时存在时按 bundle 内路由加载，[fallbackUrl] 一并传入。
 * - [showChrome] 透传给 [PaopaoWebView]；默认 true。
 */
class WebViewScreen(
    private val url: String? = null,
    private val html: String? = null,
    private val bundleId: String? = null,
    private val routeKey: String? = null,
    private val fallbackUrl: String? = null,
    private val title: String = "",
    private val showChrome: Boolean = true,
) : Screen {
    /**
     * uniqueScreenKey gives every instance its own key, so two screens built with the same
     * arguments are still separate navigator entries.
     */
    override val key: ScreenKey =
        uniqueScreenKey

    @Composable
    override fun Content() {
        val navigator =
            LocalNavigator.currentOrThrow
        val content =
            when {
                // A routeKey without a non-empty bundleId is ignored, and a null fallbackUrl
                // becomes an empty string.
                !bundleId.isNullOrEmpty() && !routeKey.isNullOrEmpty() ->
                    WebViewContent.BundleRoute(
                        bundleId = bundleId,
                        routeKey = routeKey,
                        fallbackUrl = fallbackUrl.orEmpty(),
                    )

                !bundleId.isNullOrEmpty() ->
                    WebViewContent.Bundle(
                        bundleId = bundleId,
                        fallbackUrl = fallbackUrl.orEmpty(),
                    )

                // Only null skips this branch: an empty html string still beats url, unlike an
                // empty bundleId, which falls through.
                html != null ->
                    WebViewContent.Html(data = html)

                url != null ->
                    WebViewContent.Url(url = url)

                else ->
                    WebViewContent.Url(url = "about:blank")
            }
        // remember(navigator) keeps the same back lambda across recompositions until the navigator
        // changes.
        PaopaoWebView(
            content = content,
            onBack = remember(navigator) { { navigator.pop() } },
            title = title,
            showChrome = showChrome,
        )
    }
}
