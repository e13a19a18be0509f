/*
 * Starts a one-time H5 prefetch session on a background coroutine. It loads the version cache,
 * registers the manual version source with VersionWatcher, then passes the default agreement URLs
 * and the caller's entries, deduplicated by URL, to WebViewPreloader. Foreground callbacks are
 * forwarded only after start has run, while single preloads go straight to the preloader.
 */
package com.example.paopao.features.webview.prefetch

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * H5 预热引导入口
 *
 * start(extraEntries) →
 *   WebVersionCache.load() →
 *     VersionWatcher.register(source) →
 *       preloadAll(defaultEntries + extraEntries)
 *
 * onAppForeground() → VersionWatcher 比对版本
 */
object WebPrefetchBootstrap {

    private const val TAG = "WebPrefetch"

    /** 幂等保护 */
    private var started = false

    /** 手动版本源 */
    val versionSource = ManualVersionSource()

    /**
     * SupervisorJob means one failed child coroutine does not cancel the scope, and
     * Dispatchers.Default keeps the work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** 启动预热会话，仅首次调用生效 */
    fun start(extraEntries: List<PrefetchEntry> = emptyList()) {
        if (started) return
        // The flag is set before launching, so a repeat call returns even while the first
        // session's coroutine is still running.
        started = true

        // 1. 加载 WebVersionCache，失败只记录日志
        scope.launch {
            // A cache load failure is caught here so that registration and preloading still
            // proceed.
            runCatching {
                WebVersionCache.load()
            }.onFailure { e ->
                AppLogger.e(TAG, "manifest 加载失败", e)
            }

            // 2. 注册版本变化监听
            VersionWatcher.register(versionSource)

            // 3. 默认预热入口（隐私协议 / 服务协议）
            val defaultEntries = buildDefaultEntries()
            // Defaults come first, so if the privacy URL also appears in extraEntries with HIGH
            // priority, the default NORMAL entry is kept.
            val merged = (defaultEntries + extraEntries)
                .distinctBy { it.url }   // 按 url 去重，保留先出现的条目
            if (merged.isNotEmpty()) {
                if (AppConfig.App.debug) System.out.println("🟢 [WebPrefetch] 启动预热 ${merged.size} 个 H5：${merged.map { it.url }}")
                WebViewPreloader.preloadAll(merged)
            } else {
                if (AppConfig.App.debug) System.out.println("🟢 [WebPrefetch] 预热清单为空，跳过")
            }
        }
    }

    /** 应用回到前台时比对版本（未启动时忽略） */
    fun onAppForeground() {
        if (!started) return
        VersionWatcher.onAppForeground()
    }

    /**
     * 单个 H5 预热。
     *
     * @param url H5 地址
     * @param priority 预热优先级；默认 [PrefetchPriority.NORMAL]
     */
    fun preload(url: String, priority: PrefetchPriority = PrefetchPriority.NORMAL) {
        WebViewPreloader.preload(url, priority)
    }

    // ─── 私有 ──────────────────────────────────────────────

    /**
     * 默认预热清单：非空的隐私协议地址与服务协议地址
     */
    private fun buildDefaultEntries(): List<PrefetchEntry> {
        val privacyUrl = AppConfig.Privacy.getPrivacyHost()
        val serviceUrl = AppConfig.Privacy.getServiceHost()
        // Blank hosts are dropped, so if both are blank the result is empty; otherwise privacy
        // comes before service.
        return listOfNotNull(
            privacyUrl.takeIf { it.isNotBlank() },
            serviceUrl.takeIf { it.isNotBlank() },
        ).map { PrefetchEntry(it, PrefetchPriority.NORMAL) }
    }
}
