/*
 * Voyager screen that shows a URL in PaopaoWebView under a title that defaults to 系统公告. It pops
 * itself from the navigator when the web view's back action fires.
 */
package com.example.paopao.features.notification

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.features.webview.PaopaoWebView
import com.example.paopao.features.webview.WebViewContent

/**
 * 系统公告 WebView 详情页。
 *
 * 复用 [PaopaoWebView]。
 */
class NewsNotificationDetailScreen(
    private val url: String,
    private val title: String = "系统公告",
) : Screen {

    /**
     * Each instance gets its own key, so two screens with the same URL stay distinct stack
     * entries.
     */
    override val key: ScreenKey = uniqueScreenKey

    @Composable
    override fun Content() {
        // Throws if no Navigator is provided in the composition.
        val navigator = LocalNavigator.currentOrThrow

        PaopaoWebView(
            content = WebViewContent.Url(url),
            onBack = { navigator.pop() },
            title = title,
        )
    }
}
