/*
 * Lets H5 pop the native navigation stack. The pop runs in a coroutine on bridgeScope with the
 * Main dispatcher, and the callback later reports pop's result under popped.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.util.AppLogger
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * goBack
 * H5 触发原生页面弹栈
 */
class GoBackHandler : IJsMessageHandler {
    override fun methodName(): String = "goBack"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        // The pop is launched on Main rather than done inline, so handle returns at once and the
        // callback fires only after AppNavigator.pop has run.
        bridgeScope.launch(Dispatchers.Main) {
            val popped = AppNavigator.pop()
            AppLogger.d("JsBridge", "H5 触发 goBack, popped=$popped")
            callback(ok(buildJsonObject {
                // H5 receives pop's return value as it is.
                put("popped", popped)
            }))
        }
    }
}
