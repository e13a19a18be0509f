// Stand-in for compose-webview-multiplatform's WebViewNavigator (com.multiplatform.webview.web),
// which has no Android artifact here. Only the members the app calls; hands on to the
// android.webkit.WebView that the WebView composable creates.
package com.multiplatform.webview.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class WebViewNavigator {
    /** Set by the WebView composable once the native view exists; null before and after. */
    internal var webView: android.webkit.WebView? = null

    var canGoBack: Boolean by mutableStateOf(false)
        internal set

    var canGoForward: Boolean by mutableStateOf(false)
        internal set

    fun navigateBack() {
        webView?.let { wv -> wv.post { if (wv.canGoBack()) wv.goBack() } }
    }

    fun navigateForward() {
        webView?.let { wv -> wv.post { if (wv.canGoForward()) wv.goForward() } }
    }

    fun reload() {
        webView?.let { wv -> wv.post { wv.reload() } }
    }

    fun loadUrl(url: String) {
        webView?.let { wv -> wv.post { wv.loadUrl(url) } }
    }

    /**
     * Runs [script] in the page on the view's thread (callers may be on any thread). The callback
     * gets the script's result as JSON text; it is not called when no view exists yet.
     */
    fun evaluateJavaScript(script: String, callback: ((String) -> Unit)? = null) {
        val wv = webView ?: return
        wv.post { wv.evaluateJavascript(script) { result -> callback?.invoke(result ?: "") } }
    }

    internal fun updateHistory(wv: android.webkit.WebView) {
        canGoBack = wv.canGoBack()
        canGoForward = wv.canGoForward()
    }
}

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }
