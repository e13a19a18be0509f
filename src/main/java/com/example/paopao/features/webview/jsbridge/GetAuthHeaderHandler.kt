/*
 * Answers the getAuthHeader call with a JSON object holding the current account token under the
 * Authorization key, wrapped by ok and sent through callback.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.storage.AccountManager
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * getAuthHeader 方法处理器
 * 返回鉴权请求头（Authorization）
 */
class GetAuthHeaderHandler : IJsMessageHandler {

    override fun methodName(): String = "getAuthHeader"

    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        val token = AccountManager.getCurrentToken()

        // 使用 buildJsonObject 构建
        val data = buildJsonObject {
            put("Authorization", token)
        }

        // The callback fires synchronously inside handle. Because this class implements the
        // library interface, EventBridge.register accepts it only after toBridgeHandler.
        callback(ok(data))
    }
}
