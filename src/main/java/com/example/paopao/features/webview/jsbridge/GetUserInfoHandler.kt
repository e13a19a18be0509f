/*
 * Answers getUserInfo by passing the value of MineApi.getCachedLocalUserJson() unchanged to ok and
 * the callback, synchronously within handle.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.api.MineApi
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator

/**
 * getUserInfo
 * 返回当前登录用户信息，从 MineApi 缓存读取
 */
class GetUserInfoHandler : IJsMessageHandler {
    override fun methodName(): String = "getUserInfo"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        // This handler adds no login check, field filtering or fallback; the cached JSON is the
        // whole reply.
        val userJson = MineApi.getCachedLocalUserJson()
        callback(ok(userJson))
    }
}
