// Stand-in for compose-webview-multiplatform's WebView composable (com.multiplatform.webview.web),
// which has no Android artifact here. Shows an android.webkit.WebView through AndroidView, loads the
// state's content, and reports loading, title and history back through the state and navigator.
package com.multiplatform.webview.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (android.webkit.WebView) -> Unit = {},
) {
    var webView by remember { mutableStateOf<android.webkit.WebView?>(null) }

    BackHandler(enabled = captureBackPresses && navigator.canGoBack) { navigator.navigateBack() }

    // Load (again) whenever the view is ready or the state is replaced by one with other content.
    webView?.let { wv ->
        LaunchedEffect(wv, state) {
            when (val c = state.content) {
                is WebContent.Url -> wv.loadUrl(c.url)
                is WebContent.Data -> wv.loadDataWithBaseURL(c.baseUrl, c.data, c.mimeType, "utf-8", null)
            }
        }
    }

    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                // JavaScript and DOM storage are always switched on here, whereas the library
                // takes these from state.webSettings.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : android.webkit.WebViewClient() {
                    // The library also clears pageTitle and the current request's errors when a
                    // page starts. This stub keeps the old title until a new one arrives, and
                    // because it overrides no onReceivedError, load errors never reach the state.
                    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
                        state.loadingState = LoadingState.Loading(0f)
                        state.lastLoadedUrl = url
                    }

                    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                        state.loadingState = LoadingState.Finished
                        state.lastLoadedUrl = url
                        view.title?.takeIf { it.isNotEmpty() }?.let { state.pageTitle = it }
                        navigator.updateHistory(view)
                    }

                    override fun doUpdateVisitedHistory(view: android.webkit.WebView, url: String?, isReload: Boolean) {
                        navigator.updateHistory(view)
                    }
                }
                webChromeClient = object : android.webkit.WebChromeClient() {
                    override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                        if (state.loadingState !is LoadingState.Finished || newProgress < 100) {
                            state.loadingState =
                                if (newProgress >= 100) LoadingState.Finished else LoadingState.Loading(newProgress / 100f)
                        }
                    }

                    override fun onReceivedTitle(view: android.webkit.WebView, title: String?) {
                        state.pageTitle = title
                    }
                }
                navigator.webView = this
                onCreated(this)
                webView = this
            }
        },
        modifier = modifier,
        onRelease = { wv ->
            if (navigator.webView === wv) navigator.webView = null
            wv.destroy()
        },
    )
}
