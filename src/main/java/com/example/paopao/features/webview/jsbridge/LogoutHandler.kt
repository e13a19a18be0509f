/*
 * Handles the H5 "logout" bridge call by running the logout in a coroutine and answering the page
 * through the callback with either an ok(true) string or a 500 fail string.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.AuthService
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.coroutines.launch

/**
 * 退出登录 JsBridge 处理器。
 *
 * 触发 [AuthService.logout]，成功回调 `ok(true)`，失败回调 `fail(500, ...)`。
 */
class LogoutHandler : IJsMessageHandler {

    override fun methodName() = "logout"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        // handle returns right away, and the callback fires later from this coroutine, so the
        // page's reply waits until logout completes or throws.
        bridgeScope.launch {
            try {
                if (AppConfig.App.debug) println("🟢 [JsBridge] H5 触发 logout")
                AuthService.logout()
                callback(ok(true))
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [JsBridge] logout 失败: ${e.message}")
                callback(fail(500, e.message ?: "退出登录失败"))
            }
        }
    }
}
