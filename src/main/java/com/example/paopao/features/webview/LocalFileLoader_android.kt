package com.example.paopao.features.webview

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "LocalFileLoader.Android"

/**
 * Android: 使用 WebView.loadUrl 加载 `file://` 路径。
 */
fun loadLocalFileToWebViewV2(nativeWebView: WebView, fileUrl: String, readAccessDir: String) {
    println("🟡 [LocalFileLoader.Android.V2] *** ENTERED actual *** fileUrl=$fileUrl thread=${Thread.currentThread().name}")
    Log.i("LFL_V2", "*** ENTERED actual *** fileUrl=$fileUrl")
    AppLogger.d(
        TAG,
        "ENTER loadLocalFileToWebView, nativeClass=${nativeWebView::class.qualifiedName} fileUrl=$fileUrl"
    )
    try {
        // File URLs may load, but scripts in file pages get no access to other file or
        // cross-origin URLs, while JS, DOM storage and the database stay on for the H5 page.
        nativeWebView.settings.apply {
            allowFileAccess = true
            @Suppress("SetJavaScriptEnabled")
            allowFileAccessFromFileURLs = false
            @Suppress("SetJavaScriptEnabled")
            allowUniversalAccessFromFileURLs = false
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            setSupportMultipleWindows(false)
        }

        val rawPath = fileUrl.removePrefix("file://")
        val file = File(rawPath)
        val exists = file.exists()
        val canRead = file.canRead()
        val isFile = file.isFile
        val absolutePath = file.absolutePath
        // The flags are read back from the WebView after setting them, so the logs show the values
        // it actually holds.
        val allowFileAccessFromFileURLs = nativeWebView.settings.allowFileAccessFromFileURLs
        val allowUniversalAccessFromFileURLs = nativeWebView.settings.allowUniversalAccessFromFileURLs

        println("🟡 [LocalFileLoader.Android.V2] loadUrl exists=$exists canRead=$canRead isFile=$isFile")
        println("🟡 [LocalFileLoader.Android.V2] path=$absolutePath")
        println("🟡 [LocalFileLoader.Android.V2] allowFileAccess=${nativeWebView.settings.allowFileAccess} fromFile=$allowFileAccessFromFileURLs universal=$allowUniversalAccessFromFileURLs")

        Log.i("LFL_V2", "loadUrl exists=$exists canRead=$canRead isFile=$isFile path=$absolutePath")
        Log.i("LFL_V2", "allowFileAccess=${nativeWebView.settings.allowFileAccess} fromFile=$allowFileAccessFromFileURLs universal=$allowUniversalAccessFromFileURLs")

        AppLogger.d(
            TAG,
            "loadUrl file=$fileUrl exists=$exists canRead=$canRead isFile=$isFile path=$absolutePath " +
                "allowFileAccess=${nativeWebView.settings.allowFileAccess} " +
                "allowFileFromFile=${allowFileAccessFromFileURLs} " +
                "allowUniversalFromFile=${allowUniversalAccessFromFileURLs}"
        )

        // A missing or unreadable file is only logged; the load still goes ahead and any failure
        // surfaces later through onReceivedError.
        if (!exists) {
            AppLogger.w(TAG, "⚠️ 目标文件不存在，H5 离线包可能未正确解压: $rawPath")
            Log.w("LFL_V2", "⚠️ FILE NOT EXISTS: $rawPath")
        } else if (!canRead) {
            AppLogger.w(TAG, "⚠️ 目标文件存在但无读取权限: $rawPath")
            Log.w("LFL_V2", "⚠️ FILE NOT READABLE: $rawPath")
        }

        val targetUrl = if (fileUrl.startsWith("file:///")) fileUrl else "file:///$rawPath"
        Log.i("LFL_V2", "Using loadUrl: $targetUrl")
        AppLogger.d(TAG, "Using loadUrl: $targetUrl")

        // The current client is captured before it is replaced, so the wrapper can pass console
        // messages on to it.
        val originalWebChromeClient = nativeWebView.webChromeClient
        nativeWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                AppLogger.d(TAG, "📍 地理位置权限请求: origin=$origin")
                // Every origin is granted location access, with false meaning the grant is not
                // remembered, so the same prompt can come again.
                callback?.invoke(origin, true, false)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.let {
                    val msg = it.message() ?: ""

                    // 仅当前页面与所加载的 targetUrl 同 host（本地文件页）时分发 bridge 调用
                    if (msg.startsWith("[PAOPAO_BRIDGE_CALL]") && isSameHost(nativeWebView.url, targetUrl)) {
                        try {
                            val json = msg.substring("[PAOPAO_BRIDGE_CALL]".length)
                            val obj = JSONObject(json)
                            val callbackId = obj.getString("callbackId")
                            val method = obj.getString("method")
                            val paramsValue = obj.opt("params")
                            // A missing or JSON null params value becomes "{}", a string is passed
                            // through unchanged, and objects or arrays are serialized. For
                            // example, params {"a":1} gives the text {"a":1}.
                            val paramsJson = when {
                                paramsValue == null || paramsValue == JSONObject.NULL -> "{}"
                                paramsValue is JSONObject -> paramsValue.toString()
                                paramsValue is JSONArray -> paramsValue.toString()
                                paramsValue is String -> paramsValue
                                else -> paramsValue.toString()
                            }

                            AppLogger.d(TAG, "📡 [BRIDGE] intercepted | method=$method | callbackId=$callbackId | paramsLen=${paramsJson.length}")

                            val bridge = LocalFileLoaderBridgeHolder.bridge
                            if (bridge != null) {
                                bridge.handleCall(callbackId, method, paramsJson)
                            } else {
                                AppLogger.w(TAG, "❌ [BRIDGE] EventBridge is null, cannot handle: $method")
                            }
                            // Returning true consumes the message even when no bridge is set, so
                            // bridge traffic is not echoed to the console log or the previous
                            // client.
                            return true
                        } catch (e: Exception) {
                            // When parsing fails, control falls through, and the raw message is
                            // logged below as an ordinary console line.
                            AppLogger.e(TAG, "❌ [BRIDGE] parse failed: ${msg.take(300)}", e)
                        }
                    }

                    // Only the ERROR, WARNING, LOG and DEBUG levels get their own label; any other
                    // level, such as TIP, is shown as UNKNOWN.
                    val prefix = when (it.messageLevel()) {
                        ConsoleMessage.MessageLevel.ERROR -> "ERROR"
                        ConsoleMessage.MessageLevel.WARNING -> "WARN"
                        ConsoleMessage.MessageLevel.LOG -> "LOG"
                        ConsoleMessage.MessageLevel.DEBUG -> "DEBUG"
                        else -> "UNKNOWN"
                    }
                    val fullMsg = "[H5 JS $prefix] $msg"
                    val source = "${it.sourceId()}:${it.lineNumber()}"

                    // Errors and warnings also go to AppLogger. Other levels reach stdout only
                    // when AppConfig.App.debug is on.
                    when (it.messageLevel()) {
                        ConsoleMessage.MessageLevel.ERROR -> {
                            Log.e("H5.Console", "$fullMsg -- $source")
                            AppLogger.e(TAG, fullMsg)
                        }
                        ConsoleMessage.MessageLevel.WARNING -> {
                            Log.w("H5.Console", "$fullMsg -- $source")
                            AppLogger.w(TAG, fullMsg)
                        }
                        else -> {
                            Log.d("H5.Console", "$fullMsg -- $source")
                            if (AppConfig.App.debug) {
                                println("🔵 [$TAG] $fullMsg")
                            }
                        }
                    }
                }
                // Non-bridge messages are passed on to the previous chrome client if there was
                // one, or else handled by the default.
                return originalWebChromeClient?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)
            }
        })

        // Each call wraps whatever client is current at that moment, so calling this function
        // again puts a new wrapper around the previous one.
        val originalWebViewClient = nativeWebView.webViewClient
        nativeWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.i("LFL_V2", "🚀 onPageStarted: url=$url")
                AppLogger.d(TAG, "onPageStarted: url=$url")
                // The base class runs first, then the log, then the previous client, so its page
                // hooks still fire for this load.
                originalWebViewClient.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.i("LFL_V2", "✅ onPageFinished: url=$url")
                AppLogger.d(TAG, "onPageFinished: url=$url")
                originalWebViewClient.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val reqUrl = request?.url?.toString() ?: "unknown"
                val code = error?.errorCode ?: -1
                val desc = error?.description ?: "unknown"
                val msg = "❌ onReceivedError: code=$code desc=$desc url=$reqUrl"
                Log.e("LFL_V2", msg)
                AppLogger.e(TAG, msg)
                // The error code falls back to -1 and the text to "unknown" when the framework
                // passes null.
                originalWebViewClient.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: android.webkit.WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                val reqUrl = request?.url?.toString() ?: "unknown"
                Log.w("LFL_V2", "⚠️ HTTP Error: code=${errorResponse?.statusCode ?: -1} url=$reqUrl")
                originalWebViewClient.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): android.webkit.WebResourceResponse? {
                val url = request?.url?.toString() ?: ""
                if (url.startsWith("file://")) {
                    Log.d("LFL_V2", "📄 Loading: $url")
                }
                // The wrapper only logs file requests and never supplies a response itself; the
                // previous client decides whether to intercept.
                return originalWebViewClient.shouldInterceptRequest(view, request)
            }
        }

        // The clients are set before this call so the first onPageStarted already goes through the
        // wrappers.
        nativeWebView.loadUrl(targetUrl)
        Log.i("LFL_V2", "webView.loadUrl invoked: $targetUrl")
        AppLogger.d(TAG, "loadUrl invoked: $targetUrl")

        // The load is recorded right after loadUrl is called, without waiting for onPageFinished.
        WebViewLoadCache.markAsLoaded(nativeWebView, targetUrl)

        println("🟡 [LocalFileLoader.Android.V2] webView.loadUrl/loadDataWithBaseURL invoked")
        Log.i("LFL_V2", "webView.loadUrl/loadDataWithBaseURL invoked")
        AppLogger.d(TAG, "load invoked OK")
    } catch (e: Throwable) {
        println("🔴 [LocalFileLoader.Android.V2] EXCEPTION ${e::class.java.name}: ${e.message}")
        Log.e("LFL_V2", "EXCEPTION", e)
        AppLogger.e(TAG, "loadLocalFileToWebViewV2 执行异常: ${e.message}", e)
    }
}
