package com.example.paopao.features.webview

import com.example.paopao.core.config.AppConfig

/**
 * WebView URL "已加载过"缓存：按 native WebView 实例记录已加载的 url。
 *
 * key 是 native WebView 实例本身，由调用方在实例销毁时调用 [clearNative] 清理。
 *
 * 无锁 HashMap，非线程安全。
 */
internal object WebViewLoadCache {

    /**
     * Not synchronized; all calls must come from the same thread.
     */
    private const val TAG = "WebViewLoadCache"

    /** native WebView 实例 → 已加载过的 url 精确匹配集合。 */
    private val loadedByNative: HashMap<Any, MutableSet<String>> = HashMap()

    /**
     * 是否 [native] 已经 load 过 [url]。
     */
    fun isAlreadyLoaded(native: Any, url: String): Boolean =
        loadedByNative[native]?.contains(url) == true

    /**
     * 标记 [native] 已加载过 [url]。
     */
    fun markAsLoaded(native: Any, url: String) {
        // Matching is on the exact string, so "…/a" and "…/a/" count as different URLs; repeat
        // marks are ignored.
        loadedByNative.getOrPut(native) { LinkedHashSet() }.add(url)
        if (AppConfig.App.debug) {
            println("🔵 [$TAG] 标记已加载: native=${native::class.simpleName}@${native.hashCode()}" + " url=$url")
        }
    }

    /**
     * 清除 [native] 的加载记录。
     */
    fun clearNative(native: Any) {
        // The map holds each native instance strongly, so it stays reachable until this runs.
        loadedByNative.remove(native)
        if (AppConfig.App.debug) {
            println("🔵 [$TAG] 清除 native 加载记录: ${native::class.simpleName}@${native.hashCode()}")
        }
    }

    /**
     * 全量清除。
     */
    fun clearAll() {
        loadedByNative.clear()
        if (AppConfig.App.debug) {
            println("🔵 [$TAG] 清空所有加载缓存")
        }
    }
}
