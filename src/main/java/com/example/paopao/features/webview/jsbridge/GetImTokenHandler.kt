/*
 * Answers the H5 getImToken call by reading the current IM token from AccountManager and returning
 * it under the imToken key through ok, synchronously within handle.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.storage.AccountManager
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * getImToken
 * H5 请求当前用户 IM Token
 */
class GetImTokenHandler : IJsMessageHandler {
    override fun methodName(): String = "getImToken"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        val token = AccountManager.getCurrentImToken()
        callback(ok(buildJsonObject {
            // No login check comes first, so H5 gets whatever AccountManager holds at call time.
            put("imToken", token)
        }))
    }
}
