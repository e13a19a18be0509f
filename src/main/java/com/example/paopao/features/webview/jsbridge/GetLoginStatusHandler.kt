/*
 * Answers getLoginStatus with a snapshot of AccountManager: the logged-in flag plus the current
 * server user ID and phone, wrapped by ok and sent back before handle returns.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.storage.AccountManager
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * getLoginStatus
 * H5 查询当前登录状态。
 */
class GetLoginStatusHandler : IJsMessageHandler {
    override fun methodName(): String = "getLoginStatus"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        val loggedIn = AccountManager.isLoggedIn()
        callback(ok(buildJsonObject {
            put("loggedIn", loggedIn)
            // userId and phone are read whatever loggedIn is, so a logged-out state still returns
            // whatever AccountManager reports for them.
            put("userId", AccountManager.getCurrentServerUserId())
            put("phone", AccountManager.getCurrentPhone())
        }))
    }
}
