/*
 * Converts between the library's IJsMessageHandler and BridgeHandler in both directions. Each
 * wrapper forwards methodName and handle to the wrapped handler, copies methodName and params
 * between JsMessage and BridgeMessage, and passes navigator and callback through unchanged.
 */
package com.example.paopao.features.webview.jsbridge

import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator

/** 把第三方 IJsMessageHandler 适配为新的 BridgeHandler */
fun IJsMessageHandler.toBridgeHandler(): BridgeHandler = let { oldHandler ->
    object : BridgeHandler {
        override fun methodName() = oldHandler.methodName()
        override fun handle(message: BridgeMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
            // BridgeMessage carries no callback id, so 0 is passed here; EventBridge keeps the
            // real id itself and only needs the string given to callback.
            oldHandler.handle(JsMessage(callbackId = 0, methodName = message.methodName, params = message.params), navigator, callback)
        }
    }
}

/** 把新 BridgeHandler 适配回旧 IJsMessageHandler */
fun BridgeHandler.toOldJsMessageHandler(): IJsMessageHandler = let { newHandler ->
    object : IJsMessageHandler {
        override fun methodName() = newHandler.methodName()
        override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
            newHandler.handle(BridgeMessage(methodName = message.methodName, params = message.params), navigator, callback)
        }
    }
}
