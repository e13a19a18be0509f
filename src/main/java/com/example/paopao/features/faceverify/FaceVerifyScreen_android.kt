/*
 * A Compose screen that hosts a Tencent X5 WebView on a given URL, with a top bar whose two
 * buttons both call onBack. Links with alipay, alipays or intent schemes are handed to other apps
 * through Android Intents instead of being loaded. After each page load, a bridge init script is
 * injected, plus an auto-jump script on Alipay-looking URLs. The page calls native code by
 * printing a marked JSON line to the console; the call is routed through bridgeMap, and the result
 * is sent back by evaluating a script that fires a CustomEvent. bridgeMap and webViewRef are
 * filled by DisposableEffect and the AndroidView factory, and both are cleared in onDispose.
 */
package com.example.paopao.features.faceverify

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.webview.isSameHost
import com.example.paopao.features.webview.jsbridge.BridgeHandler
import com.example.paopao.features.webview.jsbridge.BridgeMessage
import com.example.paopao.features.webview.jsbridge.EVENT_BRIDGE_INIT_JS
import com.example.paopao.features.webview.jsbridge.defaultPaopaoJsHandlers
import com.example.paopao.features.webview.jsbridge.toBridgeHandler
import com.tencent.smtt.sdk.WebView
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.CloseCircle
import org.json.JSONObject

/**
 * Log prefix for the debug println output and for AppLogger errors in this file.
 */
private const val TAG = "X5FaceVerify"

/**
 * 支付宝免扫码 JS 注入：在页面加载完成后主动查找并跳转支付宝深度链接
 *
 * 支持两种场景：
 * 1. 页面上已有 `a[href^="alipay://"]` 链接 → 直接跳转
 * 2. 监听 DOM 变化，3 秒内出现支付宝链接 → 立即跳转
 */
private val ALIPAY_AUTO_CLICK_JS = """
    (function(){
        try {
            var links = document.querySelectorAll('a[href^="alipay://"], a[href^="alipays://"]');
            for (var i = 0; i < links.length; i++) {
                window.location.href = links[i].href;
                return;
            }
            var observer = new MutationObserver(function() {
                var nodes = document.querySelectorAll('a[href^="alipay://"], a[href^="alipays://"]');
                for (var j = 0; j < nodes.length; j++) {
                    window.location.href = nodes[j].href;
                    observer.disconnect();
                    return;
                }
            });
            observer.observe(document.body || document.documentElement, { childList: true, subtree: true });
            setTimeout(function(){ observer.disconnect(); }, 3000);
        } catch(e) {}
    })();
""".trimIndent()

/**
 * X5 WebView 刷脸组件 — Android 平台
 *
 * 使用 TBS（X5 内核）WebView 加载刷脸 H5 页面。
 *
 * - 拦截 alipay://、alipays:// 和 intent:// scheme，通过 Android Intent 拉起外部 App
 * - 通过 console 消息接收 H5 的 JS Bridge 调用，并以 CustomEvent 回传结果
 */
@Composable
fun FaceVerifyWebView(
    url: String,
    onBack: () -> Unit,
    title: String,
) {
    // Holds the WebView made in the factory so dispatchCall and onDispose can reach it; it stays
    // null until the factory runs and again after dispose, and then callbacks are silently
    // dropped.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }

    // Maps a bridge method name to its handler. If two handlers share a methodName, the later one
    // overwrites the earlier.
    val bridgeMap = remember { mutableMapOf<String, BridgeHandler>() }

    // 本地分发指令
    val dispatchCall = remember {
        { callbackId: String, method: String, paramsJson: String ->
            val handler = bridgeMap[method]
            // A method missing from bridgeMap at call time, including before registration or after
            // dispose, gets the 404 reply instead of a handler.
            if (handler != null) {
                val bridgeMsg = BridgeMessage(methodName = method, params = paramsJson)
                // The handler's result string is pasted as a raw JS expression into the callback
                // script, so it must be valid JSON or JS text.
                handler.handle(bridgeMsg, null) { result ->
                    sendBridgeCallbackJs(callbackId, result, webViewRef.value)
                }
            } else {
                // For method "foo" this yields {"code":404,"msg":"Method not found:
                // foo","data":null}, answered on the same callbackId.
                val err = "{\"code\":404,\"msg\":\"Method not found: $method\",\"data\":null}"
                sendBridgeCallbackJs(callbackId, err, webViewRef.value)
            }
        }
    }

    // ==================== Compose UI ====================
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFFCFAFF)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 自定义 TopBar
        FaceVerifyTopBar(title = title, onBack = onBack)

        // X5 WebView（弹性填充剩余空间）
        AndroidView(
            factory = { ctx ->
                val wv = WebView(ctx)

                // ===== TBS WebView 配置 =====
                val settings = wv.settings
                settings?.javaScriptEnabled = true
                settings?.domStorageEnabled = true
                settings?.userAgentString = "Mozilla/5.0 (Linux; Android 14; Pixel 8 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/125.0.6422.165 Mobile Safari/537.36"
                settings?.mixedContentMode = 0 // 允许混合内容（HTTP 资源）
                settings?.useWideViewPort = true
                settings?.loadWithOverviewMode = true
                settings?.cacheMode = -1 // 默认缓存策略
                // 隐藏滚动条
                wv.isVerticalScrollBarEnabled = false
                wv.isHorizontalScrollBarEnabled = false
                wv.setBackgroundColor(0x00000000) // 透明背景

                wv.webViewClient = object : com.tencent.smtt.sdk.WebViewClient() {
                    // Returning true stops the WebView from loading the URL itself; other URLs go
                    // to the default handling.
                    override fun shouldOverrideUrlLoading(
                        view: com.tencent.smtt.sdk.WebView?,
                        url: String?,
                    ): Boolean {
                        // With no URL, false lets the WebView carry on as usual.
                        if (url == null) return false
                        // 拦截所有支付宝相关 scheme（alipay://, alipays://）
                        if (url.startsWith("alipay://") || url.startsWith("alipays://")) {
                            // If no app can open the scheme, startActivity throws; the error is
                            // only logged, and true is still returned so the WebView does not try
                            // to load it.
                            try {
                                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                                // NEW_TASK lets the launch work even when ctx is not an Activity
                                // context.
                                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                ctx.startActivity(intent)
                                // Only the first 60 characters of the URL are logged.
                                if (AppConfig.App.debug) println("🟢 [$TAG] 支付宝 scheme 已拦截: ${url.take(60)}…")
                            } catch (e: Exception) {
                                if (AppConfig.App.debug) println("🟡 [$TAG] 支付宝唤起失败: ${e.message}")
                            }
                            return true
                        }
                        // 拦截 intent:// scheme
                        if (url.startsWith("intent://")) {
                            try {
                                val intent = android.content.Intent.parseUri(url, android.content.Intent.URI_INTENT_SCHEME)
                                intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE)
                                // Clearing component and selector, together with the BROWSABLE
                                // category, means only activities matched by the implicit intent
                                // can receive it, not a class named inside the URL.
                                intent.component = null
                                intent.selector = null
                                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                ctx.startActivity(intent)
                                if (AppConfig.App.debug) println("🟢 [$TAG] intent:// scheme 已拦截: ${url.take(80)}…")
                            } catch (e: Exception) {
                                if (AppConfig.App.debug) println("🟡 [$TAG] intent:// 唤起失败: ${e.message}")
                            }
                            return true
                        }
                        // Any other scheme, such as http or https, gets the superclass decision.
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    // Runs for every finished page, so the init script is sent again after each
                    // navigation.
                    override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        if (AppConfig.App.debug) println("🟢 [$TAG] 页面加载完成 url=${url?.take(80)}…")
                        // 注入 JS Bridge 初始化事件通知
                        view?.evaluateJavascript(EVENT_BRIDGE_INIT_JS, null)
                        // 支付宝免扫码：页面加载完成后主动查找并跳转支付宝深度链接
                        if (url != null && (url.contains("alipay", ignoreCase = true) || url.contains("openapi", ignoreCase = true))) {
                            // Runs only when the URL contains "alipay" or "openapi" in any case;
                            // for example, a host with "OpenAPI" in it matches.
                            view?.evaluateJavascript(ALIPAY_AUTO_CLICK_JS, null)
                        }
                    }
                }

                // ===== Console Message 监听（接收 H5 bridge 调用）=====
                // JS Bridge 协议说明：
                // 通过 console 输出 '[PAOPAO_BRIDGE_CALL]' + JSON 发送调用
                // 使用 window.dispatchEvent(new CustomEvent('paopao_bridge_callback', {detail:{...}})) 接收回调
                wv.webChromeClient = object : com.tencent.smtt.sdk.WebChromeClient() {
                    // Returning true swallows a message from the console output; false lets it
                    // show.
                    override fun onConsoleMessage(consoleMessage: com.tencent.smtt.export.external.interfaces.ConsoleMessage?): Boolean {
                        // A null message becomes "", which fails the prefix check and returns
                        // false.
                        val msg = consoleMessage?.message() ?: ""

                        // ===== JS Bridge 消息拦截（仅限当前页面与 App 打开的 url 同 host）=====
                        if (msg.startsWith("[PAOPAO_BRIDGE_CALL]") && isSameHost(wv.url, url)) {
                            // A call is only taken when the current page has the same host as the
                            // URL the screen was opened with.
                            try {
                                // For "[PAOPAO_BRIDGE_CALL]{"callbackId":"c1","method":"m"}" this
                                // leaves the JSON object text after the marker.
                                val jsonPart = msg.substring("[PAOPAO_BRIDGE_CALL]".length)
                                val jsonObj = JSONObject(jsonPart)
                                // getString throws when callbackId or method is missing; the catch
                                // below then logs it and the message falls through to return
                                // false.
                                val callbackId = jsonObj.getString("callbackId")
                                val method = jsonObj.getString("method")
                                // params 可能是 JSONObject、JSONArray、String 或 JSONObject.NULL
                                val paramsStr = when (val opt = jsonObj.opt("params")) {
                                    // Absent or null params become "{}"; a JSON string is passed
                                    // unquoted, so "abc" arrives as abc, while [1,2] arrives as
                                    // "[1,2]".
                                    null, JSONObject.NULL -> "{}"
                                    is JSONObject -> opt.toString()
                                    is org.json.JSONArray -> opt.toString()
                                    is String -> opt
                                    else -> opt.toString()
                                }

                                dispatchCall(callbackId, method, paramsStr)
                                return true  // 已处理 bridge 消息，不再输出到控制台
                            } catch (e: Exception) {
                                // After a parse failure the message is not consumed, so it still
                                // reaches the console.
                                AppLogger.e(TAG, "Bridge 调用解析失败", e)
                            }
                        }

                        // 其余控制台消息正常放行
                        return false
                    }
                }
                webViewRef.value = wv
                wv.loadUrl(url)
                wv
            },
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
    }

    // ==================== JS Bridge 注册/释放 ====================

    DisposableEffect(Unit) {
        // 注册全部默认 handler，按 methodName 索引
        val allHandlers = defaultPaopaoJsHandlers()
        // DisposableEffect(Unit) runs once when the screen enters composition, so the map is
        // filled once per visit.
        allHandlers.forEach { handler ->
            bridgeMap[handler.methodName()] = handler.toBridgeHandler()
        }
        // The count is of distinct method names, after any overwrites.
        if (AppConfig.App.debug) println("🟢 [$TAG] JS Bridge handlers 已注册（${bridgeMap.size} 个）")

        // The map is cleared first, then the WebView is destroyed and the ref nulled, so a handler
        // that answers later finds no view and sends nothing.
        onDispose {
            bridgeMap.clear()
            webViewRef.value?.destroy()
            webViewRef.value = null
            if (AppConfig.App.debug) println("🟢 [$TAG] JS Bridge handlers 已释放")
        }
    }
}

// ==================== JS 回调注入工具 ====================

/**
 * 通过 evaluateJavascript 向 H5 发送 callback 结果
 */
private fun sendBridgeCallbackJs(callbackId: String, result: String, x5View: WebView?) {
    // With callbackId c1 and result {"code":0}, the page receives an event whose detail is
    // {callbackId:'c1',result:{"code":0}}. callbackId sits inside single quotes unescaped. A
    // failed dispatch goes to console.error without the marker, so onConsoleMessage lets it
    // through.
    val js = "(function(){try{" +
        "window.dispatchEvent(new CustomEvent('paopao_bridge_callback',{detail:{" +
        "callbackId:'$callbackId'," +
        "result:$result" +
        "}}));" +
        "}catch(e){console.error('[PaopaoBridge] Callback dispatch failed:',e);}})();"
    // When the view is null, nothing is sent and the callback is lost.
    x5View?.evaluateJavascript(js, null)
}

// ==================== 私有组件 ====================

/**
 * 自定义 TopBar — 刷脸验证页面
 *
 * 布局：
 * ```
 * [←返回]              标题              [×关闭]
 * ```
 * - 左：返回按钮
 * - 中：页面标题
 * - 右：关闭按钮
 */
@Composable
private fun FaceVerifyTopBar(
    title: String,
    onBack: () -> Unit,
) {
    // The title is centred with 48dp side padding, which clears each 36dp button plus the 8dp row
    // padding (44dp in total).
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .background(Color.White.copy(alpha = 0.92f))
            .height(48.dp)
            .padding(horizontal = 8.dp),
    ) {
        // 左 — 返回按钮
        Box(
            modifier = Modifier.align(Alignment.CenterStart).size(36.dp).clip(CircleShape).clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            // The back button calls onBack rather than going back in the WebView's history.
            Icon(imageVector = Iconsax.Outline.ArrowLeft, contentDescription = "返回", modifier = Modifier.size(22.dp), tint = Color(0xFF666666))
        }

        // 中 — 标题
        Text(
            text = title,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            color = Color(0xFF333333),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 48.dp),
        )

        // 右 — 关闭按钮
        Box(
            modifier = Modifier.align(Alignment.CenterEnd).size(36.dp).clip(CircleShape).clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            // The close button calls the same onBack as the back button.
            Icon(imageVector = Iconsax.Outline.CloseCircle, contentDescription = "关闭", modifier = Modifier.size(22.dp), tint = Color(0xFF999999))
        }
    }
}
