/*
 * Warms up WebView by loading a local file page in an offscreen 1x1 WebView on the main thread,
 * before the user opens it. prewarm records each URL once in a synchronized set, needs the context
 * stored by initContext beforehand, and posts the real work to the main looper. doPrewarm builds
 * and configures the WebView, normalizes the URL and loads it. It then schedules teardown 5
 * seconds after the page finishes, plus a fallback destroy at 10 seconds. A URL stays recorded
 * until reset, except when the context is missing or setup throws, which unmark it so a later call
 * can retry.
 */
package com.example.paopao.features.webview.prefetch

import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.util.Collections

/**
 * 离屏 WebView 预热器（Android 侧）
 *
 * 在用户打开目标页面之前，用一个离屏 WebView 提前加载本地 html 文件并执行 JS，
 * 使 WebView 的初始化和文件读取提前完成。
 */
object OffscreenWebViewPrewarmer {

    /**
     * URLs already prewarmed; it is synchronized because prewarm runs on the caller's thread while
     * onFailure removes entries on the main thread.
     */
    private val prewarmed = Collections.synchronizedSet(mutableSetOf<String>())
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 请求预热一个本地文件页面。
     *
     * 预热是异步的：会在主线程创建一个 WebView 并 loadUrl，
     * 页面加载完成 5 秒后销毁，最迟 10 秒后销毁。
     */
    fun prewarm(fileUrl: String, readAccessDir: String) {
        // add returns false for a duplicate, so checking and marking a URL is one atomic step and
        // a second call for the same URL does nothing.
        if (!prewarmed.add(fileUrl)) {
            if (AppConfig.App.debug) println("🔵 [$TAG] 已离屏预热过，跳过: $fileUrl")
            return
        }

        val context = appContext ?: run {
            if (AppConfig.App.debug) println("🟡 [$TAG] Context 未注入，无法离屏预热: $fileUrl")
            // Unmarking lets a call made after initContext try the same URL again.
            prewarmed.remove(fileUrl)
            return
        }

        // WebView must be built on the main thread, so callers on any thread hand the work to the
        // main looper.
        mainHandler.post {
            doPrewarm(context, fileUrl)
        }
    }

    /**
     * 重置已预热记录。
     */
    fun reset() {
        prewarmed.clear()
    }

    private fun doPrewarm(ctx: android.content.Context, fileUrl: String) {
        runCatching {
            val wv = WebView(ctx).apply {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    databaseEnabled = true
                    allowFileAccess = true
                    allowFileAccessFromFileURLs = false
                    allowUniversalAccessFromFileURLs = false
                    cacheMode = WebSettings.LOAD_DEFAULT
                    setSupportMultipleWindows(false)
                }
                // 给离屏 WebView 一个 1x1 的布局尺寸
                layout(0, 0, 1, 1)
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        if (AppConfig.App.debug) println("🟢 [$TAG] 离屏预热 onPageFinished url=$url，5s 后销毁")
                        // 5 秒后停止加载并销毁
                        mainHandler.postDelayed({
                            // Each teardown step has its own runCatching, so a failure in one
                            // still lets the later steps run.
                            runCatching { view?.stopLoading() }
                            runCatching { view?.loadUrl("about:blank") }
                            runCatching { view?.destroy() }
                            if (AppConfig.App.debug) println("🔵 [$TAG] 离屏 WebView 已销毁: $url")
                        }, 5000)
                    }
                }
            }

            val loadUrl = if (fileUrl.startsWith("file:///")) fileUrl else "file:///${fileUrl.removePrefix("file://")}"
            if (AppConfig.App.debug) println("🟢 [$TAG] 启动离屏预热 loadUrl=$loadUrl")
            wv.loadUrl(loadUrl)

            // 10 秒后兜底销毁
            mainHandler.postDelayed({
                // This runs whether or not onPageFinished fired, so a page that never finishes is
                // still destroyed, and any exception here is absorbed.
                runCatching { wv.destroy() }
            }, 10000)
        }.onFailure {
            AppLogger.e(TAG, "离屏预热异常 url=$fileUrl: ${it.message}", it)
            // Unmarks the URL so a later prewarm can retry after a failed setup.
            prewarmed.remove(fileUrl)
        }
    }

    private const val TAG = "OffscreenPrewarmer.Android"
}
