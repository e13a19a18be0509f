/*
 * Checks the url parameter from an H5 "openExternalBrowser" call and passes it to the platform URL
 * launcher. The page gets its reply synchronously, carrying whatever success flag the launcher
 * returned.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.PlatformUrlLauncher
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * `openExternalBrowser` JsBridge handler。
 *
 * H5 → Native：打开外部浏览器加载 `url`。
 *
 * 参数：
 *  - `url` (String, 必填)：待打开的 URL；空白或 `about:blank` 时返回 `fail(400, ...)`。
 *
 * 行为：
 *  1. 调用 [PlatformUrlLauncher.openUrl]；
 *  2. 返回 `{ opened: bool }`。
 */
class OpenExternalBrowserHandler : IJsMessageHandler {

    override fun methodName() = "openExternalBrowser"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        // A missing url and a blank url both become null here, so both get the same 400. For
        // example, "   " is rejected.
        val url = message.readParam("url")?.takeIf { it.isNotBlank() }
        if (url == null) {
            callback(fail(400, "url 参数不能为空"))
            return
        }
        // Only the exact string "about:blank" is refused. Every other non-blank value goes to the
        // launcher unchanged.
        if (url == "about:blank") {
            callback(fail(400, "无效的 url"))
            return
        }

        try {
            // The launcher's boolean is returned as-is in the opened field, so false still counts
            // as ok. Only a thrown exception turns into a 500.
            val opened = PlatformUrlLauncher.openUrl(url)
            if (AppConfig.App.debug) println("🟢 [JsBridge] H5 触发 openExternalBrowser, url=$url, opened=$opened")
            callback(
                ok(
                    buildJsonObject {
                        put("opened", opened)
                    },
                ),
            )
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [JsBridge] openExternalBrowser 失败: ${e.message}")
            callback(fail(500, e.message ?: "打开外部浏览器失败"))
        }
    }
}
