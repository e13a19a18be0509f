/*
 * Routes an H5 "openPage" call to a native screen. It parses the params JSON, resolves a page
 * name, builds the screen through pageRegistry, and pushes it on the main dispatcher before
 * replying. An unknown name gives 404, a null from the factory gives 400, and parse or other
 * thrown errors give 500.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * `openPage` JsBridge handler。
 *
 * 签名：
 * - H5 → Native：`message.params = { page: String, params: JsonObject }`
 * - Native → H5：`ok({ page })`
 *
 * 行为：
 * - 解析 `page` 字段（见 [pageRegistry]），通过 [AppNavigator.push] 跳转对应页面。
 * - `params` 透传给对应 Screen 的构造闭包；缺省时使用整个参数对象。
 * - 未命中 `pageRegistry` 时返回 `fail(404, ...)`。
 *
 * 新增可路由页面：在 [pageRegistry] 登记 page name → Screen 构造闭包。
 */
class OpenPageHandler : IJsMessageHandler {

    override fun methodName() = "openPage"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        try {
            // Empty params are replaced with "{}" so parsing succeeds. JSON that is not an object
            // makes jsonObject throw, and the catch reports that as 500.
            val params = bridgeJson.parseToJsonElement(message.params.ifEmpty { "{}" }).jsonObject
            val page = params.str("page").trim()
            val inlineUrl = params.strOrNull("url").orEmpty()
            // 空 page + 非空 url → 默认 webview
            val effectivePage = page.ifEmpty {
                if (inlineUrl.isNotEmpty()) "webview" else ""
            }
            // If page and url are both empty, the name is "". No entry has that key, so the result
            // is 404. Matching is exact, so "WebView" also misses.
            val factory = pageRegistry[effectivePage]
            if (factory == null) {
                if (AppConfig.App.debug) {
                    println("🟡 [JsBridge] openPage 未知页面: '$effectivePage' (registered=${pageRegistry.keys})")
                }
                callback(fail(404, "Unknown page: $effectivePage"))
                return
            }

            // If params is missing or is not an object, the whole top-level object is used
            // instead. That lets a flat call like {page:"chat", peerUserID:"u1"} still reach the
            // factory.
            val nestedParams = params["params"] as? JsonObject ?: params
            val screen = factory(nestedParams)
            if (screen == null) {
                callback(fail(400, "Invalid params for page: $effectivePage"))
                return
            }

            // The screen is built on the calling thread, but the push runs on Dispatchers.Main. ok
            // is sent only after push returns, which is after handle itself has returned.
            bridgeScope.launch(Dispatchers.Main) {
                if (AppConfig.App.debug) println("🟢 [JsBridge] H5 openPage → $effectivePage")
                AppNavigator.push(screen)
                callback(
                    ok(
                        buildJsonObject {
                            put("page", effectivePage)
                        },
                    ),
                )
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [JsBridge] openPage 异常: ${e.message}")
            callback(fail(500, e.message ?: "openPage 失败"))
        }
    }
}
