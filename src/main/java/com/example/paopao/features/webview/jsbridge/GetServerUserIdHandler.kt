/*
 * Answers getServerUserId by reading the current server-side user ID from AccountManager and
 * returning it under the userId key through ok, synchronously within handle.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.storage.AccountManager
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * getServerUserId
 * H5 请求当前用户服务端 ID
 */
class GetServerUserIdHandler : IJsMessageHandler {
    override fun methodName(): String = "getServerUserId"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        val userId = AccountManager.getCurrentServerUserId()
        callback(ok(buildJsonObject {
            // The value is sent as read, with no login check, so H5 must handle a logged-out
            // result itself.
            put("userId", userId)
        }))
    }
}
