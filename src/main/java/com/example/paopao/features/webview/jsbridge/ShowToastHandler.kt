/*
 * Shows a native toast with text from H5 and replies ok with shown=true right after the AppToast
 * call. The reply confirms that the call was made, not that the user saw the toast.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * showToast — 弹 Toast 提示。
 *
 * 入参：
 *   - message（必填）：提示文字
 *   - duration（可选）：'short' | 'long'，默认 'short'
 *
 * 行为：
 *   - 复用 [AppToast] 全局单例
 */
class ShowToastHandler : IJsMessageHandler {

    override fun methodName(): String = "showToast"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        val text = message.readParam("message")
        // Blank text is rejected with 400, so no empty toast is shown.
        if (text.isNullOrBlank()) {
            callback(fail(400, "message 参数不能为空"))
            return
        }
        // Only the exact string long selects showLong. An absent value, short, or any other value
        // such as LONG gives the short toast.
        val duration = message.readParam("duration") ?: "short"
        if (duration == "long") {
            AppToast.showLong(text)
        } else {
            AppToast.show(text)
        }
        if (AppConfig.App.debug) {
            println("🔵 [JsBridge] H5 触发 showToast, message=$text, duration=$duration")
        }
        callback(ok(buildJsonObject {
            put("shown", true)
        }))
    }
}
