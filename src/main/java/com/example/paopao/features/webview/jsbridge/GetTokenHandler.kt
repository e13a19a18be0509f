/*
 * Answers getToken by reading the current user token from AccountManager and returning it under
 * the token key through ok, synchronously within handle.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.storage.AccountManager
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * getToken
 * H5 请求当前用户 Token
 */
class GetTokenHandler : IJsMessageHandler {
    override fun methodName(): String = "getToken"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        val token = AccountManager.getCurrentToken()
        callback(ok(buildJsonObject {
            // The token is passed on as read, with no login check, so H5 gets whatever
            // AccountManager holds at call time.
            put("token", token)
        }))
    }
}
