/*
 * Routes calls from page JavaScript to native BridgeHandler instances looked up by method name,
 * and returns each result to the page as a DOM CustomEvent. The injected EVENT_BRIDGE_INIT_JS
 * gives the page a promise-returning callNative. That function stores resolve and reject under a
 * fresh callbackId, then sends a JSON payload of callbackId, method and params. On iOS it goes to
 * the paopaoBridge message handler; elsewhere it is a console.log line starting with
 * BRIDGE_CALL_PREFIX. handleCall takes those three fields, runs the matching handler and gives its
 * result string to sendCallback. sendCallback fires paopao_bridge_callback, and the page resolves
 * the promise when code is 200 and rejects it otherwise. notifyH5 pushes unsolicited data on a
 * separate paopao_bridge_notify event that carries no callback id.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.JsonPrimitive
import kotlin.time.TimeSource

/**
 * 事件驱动的 WebView 桥（EventBridge）
 *
 * H5 通过注入的 window.PaopaoBridge.callNative(method, params) 发起调用，
 * 原生侧经 handleCall 分发给按方法名注册的 BridgeHandler；
 * 结果通过 evaluateJavaScript 派发 CustomEvent 回传，H5 按 callbackId 解析 Promise。
 *
 * 注册/注销方式：eventBridge.register(MyHandler()) / eventBridge.unregister("method")。
 */
class EventBridge(private val navigator: WebViewNavigator) {

    // 已注册的处理器，按方法名索引
    private val handlers = mutableMapOf<String, BridgeHandler>()

    /**
     * 注册处理器
     */
    fun register(handler: BridgeHandler) {
        // The map key is the handler's own methodName, so registering another handler with the
        // same name replaces the earlier one, and later calls go to the newest.
        handlers[handler.methodName()] = handler
        if (AppConfig.App.debug) {
            println("🔵 [EventBridge] Registered handler: ${handler.methodName()}")
        }
    }

    /**
     * 注销处理器
     */
    fun unregister(methodName: String) {
        // Removing a name that was never registered does nothing. A later call to a removed name
        // gets the 404 result from handleCall.
        handlers.remove(methodName)
        if (AppConfig.App.debug) {
            println("🔵 [EventBridge] Unregistered handler: $methodName")
        }
    }

    /**
     * 清空所有处理器
     */
    fun clear() {
        // After clear, every handleCall answers 404 until handlers are registered again; the
        // script already injected into the page is not affected.
        handlers.clear()
        if (AppConfig.App.debug) {
            println("🔵 [EventBridge] Cleared all handlers")
        }
    }

    /**
     * This is the same literal the injected script prepends to the JSON payload it writes with
     * console.log on the non-iOS path, so a bridge call can be told apart from ordinary console
     * output.
     */
    companion object {
        const val BRIDGE_CALL_PREFIX = "[PAOPAO_BRIDGE_CALL]"
    }

    /**
     * 处理 H5 发来的 JSBridge 调用
     *
     * @param callbackId 回调 ID（由 H5 生成）
     * @param method 方法名
     * @param params 参数 JSON 字符串
     */
    fun handleCall(callbackId: String, method: String, params: String) {
        // A monotonic mark keeps the logged cost unaffected by wall-clock changes. It is read
        // inside the callback, so a handler that answers asynchronously reports its full time.
        val t0 = TimeSource.Monotonic.markNow()
        if (AppConfig.App.debug) {
            // Only the first 512 characters are logged; a 600-character params string prints 512
            // characters followed by ...(truncated 88b).
            println("🟢 [EventBridge] ▶️ [IN ] handleCall start | method=$method | callbackId=$callbackId | params=${params.take(512)}${if (params.length > 512) "...(truncated ${params.length - 512}b)" else ""}")
        }
        // The lookup uses the exact method string sent by the page, with no fallback or case
        // folding.
        val handler = handlers[method]
        if (handler == null) {
            if (AppConfig.App.debug) {
                println("🟡 [EventBridge] ❌ [IN ] Handler not found | method=$method | callbackId=$callbackId | registered=${handlers.keys}")
            }
            // The page still gets an answer, so its promise does not stay pending. The injected
            // script rejects any result whose code is not 200. The return stops execution before a
            // null handler would be used.
            sendCallback(callbackId, fail(404, "Method not found: $method"))
            return
        }
        if (AppConfig.App.debug) {
            println("🔵 [EventBridge] 🔎 [IN ] Handler matched | method=$method | handler=${handler::class.simpleName}")
        }

        // The try only covers what handle throws before it returns; a throw from a deferred or
        // off-thread callback is not caught here. If a handler calls callback and then throws, the
        // page gets two events for one id. The script deletes the id on the first and only warns
        // about an unknown id on the second.
        try {
            // 调用原生 Handler，bridge 只传递 String，不解析。
            handler.handle(BridgeMessage(methodName = method, params = params), navigator) { result: String ->
                val cost = t0.elapsedNow().inWholeMilliseconds
                if (AppConfig.App.debug) {
                    println("🟢 [EventBridge] ✅ [OUT] handleCall done  | method=$method | callbackId=$callbackId | cost=${cost}ms | result=${result.take(512)}${if (result.length > 512) "...(truncated ${result.length - 512}b)" else ""}")
                }
                // The result string is passed on untouched and is spliced into the page script as
                // a JavaScript expression, so it has to be JSON object text that carries code and
                // msg.
                sendCallback(callbackId, result)
            }
        } catch (e: Exception) {
            val cost = t0.elapsedNow().inWholeMilliseconds
            AppLogger.e(TAG, "💥 [OUT] handleCall exception | method=$method | callbackId=$callbackId | cost=${cost}ms", e)
            // e.message can be null, which yields the text Internal error: null.
            sendCallback(callbackId, fail(500, "Internal error: ${e.message}"))
        }
    }

    /**
     * 发送回调给 H5
     *
     * 通过 evaluateJavaScript 派发 CustomEvent，H5 通过 addEventListener 监听。
     *
     * @param callbackId 回调 ID
     * @param result JSON 字符串结果
     */
    private fun sendCallback(callbackId: String, result: String) {
        // JsonPrimitive(...).toString() yields a quoted, escaped JSON string, so an id such as
        // cb_1_1 arrives as the literal "cb_1_1", and a quote inside an id cannot end the string
        // early.
        val callbackIdLiteral = JsonPrimitive(callbackId).toString()
        // The IIFE with its own try/catch keeps a dispatch error confined to the page console. The
        // page listener ignores events whose detail lacks a truthy callbackId or result.
        val js = """
            (function() {
                try {
                    window.dispatchEvent(new CustomEvent('paopao_bridge_callback', {
                        detail: {
                            callbackId: $callbackIdLiteral,
                            result: $result
                        }
                    }));
                } catch(e) {
                    console.error('[PaopaoBridge] Callback dispatch failed:', e);
                }
            })();
        """.trimIndent()

        if (AppConfig.App.debug) {
            println("🔵 [EventBridge] 📤 [CB ] dispatch → H5 | callbackId=$callbackId | jsLen=${js.length} | resultLen=${result.length}")
        }
        // The completion lambda only logs; the script's return value is not read, and nothing is
        // retried if the page never handles the event.
        navigator.evaluateJavaScript(js) {
            if (AppConfig.App.debug) {
                println("🔵 [EventBridge] 📥 [CB ] evaluateJS done | callbackId=$callbackId")
            }
        }
    }

    /**
     * 通知 H5（用于原生主动通知）
     *
     * @param type 通知类型
     * @param data JSON 字符串数据
     */
    fun notifyH5(type: String, data: String) {
        // The type is quoted the same way as the callback id. The data is spliced in raw, like a
        // callback result, and must be valid JSON text.
        val typeLiteral = JsonPrimitive(type).toString()
        val js = """
            (function() {
                try {
                    window.dispatchEvent(new CustomEvent('paopao_bridge_notify', {
                        detail: {
                            type: $typeLiteral,
                            data: $data
                        }
                    }));
                } catch(e) {
                    console.error('[PaopaoBridge] Notify dispatch failed:', e);
                }
            })();
        """.trimIndent()

        // The injected script adds no listener for paopao_bridge_notify, so page code has to
        // register its own; the lambda here only logs.
        navigator.evaluateJavaScript(js) {
            if (AppConfig.App.debug) {
                println("🔵 [EventBridge] notifyH5 executed: type=$type")
            }
        }
    }

    /**
     * 获取注入脚本
     */
    fun getInjectScript(): String = EVENT_BRIDGE_INIT_JS
}

/** 日志 tag */
private const val TAG = "EventBridge"

/**
 * WebView 内注入的 JavaScript 常量：提供 `window.PaopaoBridge.callNative(method, params)`
 * 的 Promise API，并监听 `paopao_bridge_callback` CustomEvent 完成回调。
 */
val EVENT_BRIDGE_INIT_JS: String = """
(function() {
    if (window.__paopaoBridgeInitialized) {
        console.log('[PaopaoBridge] Already initialized, skipping');
        return;
    }
    window.__paopaoBridgeInitialized = true;

    // 调试开关（默认开，可由业务关闭：window.__PAOPAO_BRIDGE_DEBUG = false;）
    if (typeof window.__PAOPAO_BRIDGE_DEBUG === 'undefined') {
        window.__PAOPAO_BRIDGE_DEBUG = true;
    }
    function _dbg() {
        if (!window.__PAOPAO_BRIDGE_DEBUG) return;
        try { console.log.apply(console, arguments); } catch (e) {}
    }

    // 全局 PaopaoBridge 对象
    window.PaopaoBridge = {
        _callbacks: {},
        _callbackIdCounter: 0,
        _initialized: true,

        /**
         * 调用原生方法（底层 API）
         * @param {string} method - 方法名
         * @param {object} params - 参数对象
         * @returns {Promise} 返回 Promise
         */
        callNative: function(method, params) {
            if (params === void 0) { params = {}; }

            return new Promise((resolve, reject) => {
                const callbackId = 'cb_' + Date.now() + '_' + (++this._callbackIdCounter);
                const startTs = Date.now();

                // 注册回调
                this._callbacks[callbackId] = {
                    resolve: resolve,
                    reject: reject,
                    timestamp: startTs,
                    method: method
                };

                // 按平台选择通道：
                //  · iOS  走 window.webkit.messageHandlers.paopaoBridge.postMessage(JSON 字符串)
                //    —— 原生由 WKScriptMessageHandler 接收，console.log 不会被拦截。
                //  · Android/其它 走 console.log('[PAOPAO_BRIDGE_CALL]' + payload)
                //    —— 原生由 WebChromeClient.onConsoleMessage 拦截。
                const payload = JSON.stringify({
                    callbackId: callbackId,
                    method: method,
                    params: params
                });

                const hasIosBridge = !!(window.webkit
                    && window.webkit.messageHandlers
                    && window.webkit.messageHandlers.paopaoBridge
                    && typeof window.webkit.messageHandlers.paopaoBridge.postMessage === 'function');

                if (hasIosBridge) {
                    _dbg('[PaopaoBridge][→Native][ios]', 'method=' + method, 'callbackId=' + callbackId, 'payloadLen=' + payload.length);
                    try {
                        window.webkit.messageHandlers.paopaoBridge.postMessage(payload);
                    } catch (e) {
                        console.error('[PaopaoBridge][→Native][ios] postMessage failed, fallback to console.log', e);
                        console.log('[PAOPAO_BRIDGE_CALL]' + payload);
                    }
                } else {
                    _dbg('[PaopaoBridge][→Native][android]', 'method=' + method, 'callbackId=' + callbackId, 'payloadLen=' + payload.length);
                    console.log('[PAOPAO_BRIDGE_CALL]' + payload);
                }

            });
        },

        /**
         * 处理 Native 返回的回调
         */
        _handleCallback: function(callbackId, result) {
            const callback = this._callbacks[callbackId];
            if (!callback) {
                console.warn('[PaopaoBridge][←Native] unknown callbackId=' + callbackId);
                return;
            }
            const costMs = Date.now() - (callback.timestamp || Date.now());
            const code = (result && typeof result.code !== 'undefined') ? result.code : 'N/A';
            const msg = (result && typeof result.msg !== 'undefined') ? result.msg : 'N/A';
            _dbg('[PaopaoBridge][←Native]', 'method=' + callback.method, 'callbackId=' + callbackId, 'code=' + code, 'msg=' + msg, 'cost=' + costMs + 'ms');

            delete this._callbacks[callbackId];
            if (result && result.code === 200) {
                callback.resolve(result);
            } else {
                callback.reject(new Error((result && result.msg) || 'Unknown error'));
            }
        }
    };

    // 监听 Native 回调
    window.addEventListener('paopao_bridge_callback', function(event) {
        const detail = event.detail;
        if (detail && detail.callbackId && detail.result) {
            window.PaopaoBridge._handleCallback(detail.callbackId, detail.result);
        } else {
            console.warn('[PaopaoBridge][←Native] malformed event.detail', detail);
        }
    });

    // ================================================================
    //  兼容层：暴露 window.kmpJsBridge
    //  H5 bundle 旧版本仍用 kmpJsBridge.callNative(method, paramsJsonStr, callback)
    //  将回调风格代理到新的 PaopaoBridge.callNative (Promise 风格)
    // ================================================================
    if (!window.kmpJsBridge) {
        window.kmpJsBridge = {
            callNative: function(method, paramsStr, callback) {
                _dbg('[kmpJsBridge][compat]', 'method=' + method, 'paramsLen=' + (paramsStr || '').length);
                var params = {};
                try {
                    params = (typeof paramsStr === 'string' && paramsStr) ? JSON.parse(paramsStr) : (paramsStr || {});
                } catch (e) { params = {}; }
                window.PaopaoBridge.callNative(method, params)
                    .then(function(result) {
                        if (callback) callback(JSON.stringify(result));
                    })
                    .catch(function(err) {
                        if (callback) callback(JSON.stringify({ code: 500, msg: (err && err.message) || 'error', data: null }));
                    });
            }
        };
        _dbg('[PaopaoBridge] kmpJsBridge compat shim installed');
    }

    console.log('[PaopaoBridge] Initialized with event-based bridge (console.log channel)');

    // ================================================================
    //  快捷方法：让 H5 可以直接 PaopaoBridge.logout() / PaopaoBridge.openPage() 调用
    //  内部全部代理到 callNative，与直接调 callNative('logout') 等价。
    //  使用 Proxy 实现：任何未定义的属性访问都会被代理为一个返回 callNative(method, params) 的函数。
    //  这样无论原生注册了什么方法，H5 都可以 PaopaoBridge.xxx(params) 直接调。
    // ================================================================
    if (typeof Proxy !== 'undefined') {
        window.PaopaoBridge = new Proxy(window.PaopaoBridge, {
            get: function(target, prop) {
                if (prop in target) return target[prop];
                // 任何未定义属性 → 返回一个函数，调用时代理到 callNative
                return function(params) {
                    return target.callNative(prop, params || {});
                };
            }
        });
        _dbg('[PaopaoBridge] Proxy shortcut enabled');
    }
})();
""".trimIndent()
