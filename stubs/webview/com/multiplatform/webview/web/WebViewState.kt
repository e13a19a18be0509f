// Stand-in for compose-webview-multiplatform's web state (com.multiplatform.webview.web), which has
// no Android artifact here. Only the members the app calls, on top of android.webkit.WebView.
package com.multiplatform.webview.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** Load progress of the page shown in a [WebViewState]. */
sealed class LoadingState {
    data object Initializing : LoadingState()

    /** progress runs from 0.0 to 1.0. */
    data class Loading(val progress: Float) : LoadingState()

    data object Finished : LoadingState()
}

/** What a [WebViewState] loads: a URL, or HTML text with an optional base URL. */
sealed class WebContent {
    data class Url(val url: String) : WebContent()

    data class Data(val data: String, val baseUrl: String?, val mimeType: String?) : WebContent()
}

/** Settings only iOS reads; kept so common callers compile, Android ignores them. */
class IOSWebSettings {
    var showHorizontalScrollIndicator: Boolean = true
    var showVerticalScrollIndicator: Boolean = true
}

class WebSettings {
    val iOSWebSettings = IOSWebSettings()
}

/** State of one web view: what to load, and what the page reports back. */
class WebViewState(val content: WebContent) {
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    val isLoading: Boolean
        get() = loadingState !is LoadingState.Finished

    var pageTitle: String? by mutableStateOf(null)
        internal set

    var lastLoadedUrl: String? by mutableStateOf(null)
        internal set

    val webSettings = WebSettings()
}

@Composable
fun rememberWebViewState(url: String): WebViewState =
    remember(url) { WebViewState(WebContent.Url(url)) }

@Composable
fun rememberWebViewStateWithHTMLData(
    data: String,
    baseUrl: String? = null,
    mimeType: String? = null,
): WebViewState = remember(data, baseUrl, mimeType) { WebViewState(WebContent.Data(data, baseUrl, mimeType)) }
