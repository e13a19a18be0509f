/*
 * Turns prefixed console messages from the page into calls on the EventBridge by wrapping the
 * WebView's WebChromeClient. setupEventListener stores the bridge in the global holder at once,
 * then builds the wrapper on the WebView's thread via post. An intercepted message is parsed as
 * JSON, its params are reduced to a string and it is passed to handleCall. Every other message,
 * and any that fails to parse, goes to the earlier client or the default handling.
 */
package com.example.paopao.features.webview

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.webview.jsbridge.EventBridge

import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "EventBridge.Android"

/** 当前页面与 App 打开的地址是否同 host：bridge 调用只分发给 App 自己打开的页面。空地址按无 host 计。 */
internal fun isSameHost(pageUrl: String?, appUrl: String?): Boolean =
    Uri.parse(pageUrl ?: "").host == Uri.parse(appUrl ?: "").host

/** [isAppPage]：当前页面是否为 App 自己打开的页面；否则 bridge 前缀的消息不分发，按普通控制台消息放行。 */
fun setupEventListener(nativeWebView: WebView, bridge: EventBridge, isAppPage: () -> Boolean) {
    LocalFileLoaderBridgeHolder.bridge = bridge
    nativeWebView.post {
        // Read when the posted block runs, so the wrapper keeps whatever client was set before
        // then; a client set later replaces the wrapper.
        val originalClient = nativeWebView.webChromeClient
        nativeWebView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                AppLogger.i(TAG, "📍 地理位置权限请求: origin=$origin")
                // Grants the request for this origin without remembering it (retain is false), so
                // later requests prompt here again.
                callback?.invoke(origin, true, false)
            }
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val message = consoleMessage?.message() ?: ""
                val prefix = "[PAOPAO_BRIDGE_CALL]"
                // Both must hold; a prefixed message from a page outside the app skips parsing and
                // is delegated like any other message.
                if (message.startsWith(prefix) && isAppPage()) {
                    try {
                        val jsonStr = message.substring(prefix.length)
                        AppLogger.i(TAG, "📡 [INTERCEPT] console.log bridge call detected | rawLen=${message.length} | jsonLen=${jsonStr.length}")
                        val json = JSONObject(jsonStr)
                        // getString throws when the key is absent, which lands in the catch below.
                        val callbackId = json.getString("callbackId")
                        val method = json.getString("method")
                        val params = json.opt("params")
                        // Given params {"a":1}, the string passed on is {"a":1}. A missing or null
                        // value gives "{}", a string "x" passes as x without quotes, and the
                        // number 5 gives "5".
                        val paramsJson = when {
                            params == null || params == JSONObject.NULL -> "{}"
                            params is JSONObject -> params.toString()
                            params is JSONArray -> params.toString()
                            params is String -> params
                            else -> params.toString()
                        }
                        AppLogger.i(TAG, "✅ [INTERCEPT] parsed OK | method=$method | callbackId=$callbackId | paramsLen=${paramsJson.length}")
                        bridge.handleCall(callbackId, method, paramsJson)
                        // Returning true marks the message handled, so the earlier client never
                        // sees it.
                        return true
                    } catch (e: Exception) {
                        // Only the first 300 characters are logged; execution then falls through
                        // to the delegation below.
                        AppLogger.e(TAG, "❌ [INTERCEPT] Parse bridge call failed | raw=${message.take(300)}", e)
                    }
                }
                // 委托给原始 WebChromeClient 的默认行为
                return originalClient?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)
            }
        }
        AppLogger.i(TAG, "EventBridge WebChromeClient wrapper applied (via post)")
    }
    AppLogger.d(TAG, "EventBridge event listener setup complete (holder set)")
}
