/*
 * Contract for one native method the page can call: the name it answers to, and handle, which
 * replies through callback.
 */
package com.example.paopao.features.webview.jsbridge

import com.multiplatform.webview.web.WebViewNavigator

/**
 * Bridge 处理器接口
 */
interface BridgeHandler {
    fun methodName(): String
    fun handle(message: BridgeMessage, navigator: WebViewNavigator?, callback: (String) -> Unit)
}
