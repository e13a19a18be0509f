/*
 * Validates the url parameter and hands it to PlatformShare on the calling thread. It replies ok
 * with shared=true once the share call returns, and fail(500) if the call throws.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.PlatformShare
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * shareUrl — 分享链接。
 *
 * 入参：
 *   - url（必填）：要分享的链接
 *   - title（可选）：分享标题
 *
 * 本 handler 只读 url + title，多余参数忽略。
 */
class ShareUrlHandler : IJsMessageHandler {

    override fun methodName(): String = "shareUrl"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        val url = message.readParam("url")
        if (url.isNullOrBlank()) {
            callback(fail(400, "url 参数不能为空"))
            return
        }
        // A literal about:blank is rejected as well, because it passes the blank check yet names
        // no real page.
        if (url == "about:blank") {
            callback(fail(400, "无效的 url"))
            return
        }
        // A missing title becomes an empty string rather than null before it is passed to the
        // share call.
        val title = message.readParam("title").orEmpty()

        try {
            PlatformShare.share(title, url, url)
            if (AppConfig.App.debug) {
                println("🟢 [JsBridge] H5 触发 shareUrl, url=$url, title=$title")
            }
            callback(ok(buildJsonObject {
                put("shared", true)
            }))
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [JsBridge] shareUrl 失败: ${e.message}")
            // Falls back to a fixed text when the exception carries no message.
            callback(fail(500, e.message ?: "分享失败"))
        }
    }
}
