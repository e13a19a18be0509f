// Stand-in for compose-webview-multiplatform's JS message types (com.multiplatform.webview.jsbridge),
// which have no Android artifact here. Only the members the app calls; the app's own EventBridge
// carries the messages (console.log channel), these types only describe them.
package com.multiplatform.webview.jsbridge

import com.multiplatform.webview.web.WebViewNavigator

/** One call from the page: the method name and its parameters as a JSON string. */
data class JsMessage(
    val callbackId: Int,
    val methodName: String,
    val params: String,
)

/** A handler for one method name; answers through callback with a JSON string. */
interface IJsMessageHandler {
    fun methodName(): String

    fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    )
}
