/*
 * Prefetches page HTML in the background and keeps it in WebVersionCache, so UI code can read it
 * later without waiting on the network. Each preload call launches a coroutine on one shared
 * scope. Under a mutex, that coroutine either registers itself in inflight or waits for the job
 * already running for the same URL. It then takes one of the semaphore permits and runs
 * executeOnce, which checks the cache, probes the version and writes HTML to disk when needed.
 * When the job ends, its finally block removes its inflight entry. The peek functions only read
 * WebVersionCache.
 */
package com.example.paopao.features.webview.prefetch

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * 【WebView 预取编排器】
 *
 * 职责：
 *  - 接收一组 URL（或单条 URL），按优先级调度；
 *  - 通过 [VersionProbe] 轻量探测版本，按需拉实体；
 *  - 通过 [WebVersionCache] 持久化到磁盘；
 *  - 维护并发上限；
 *  - 提供 [peekCachedHtml] / [peekCachedVersion] 给 UI 同步取用。
 *
 * 调度策略：
 *  - [PrefetchPriority.IDLE]：本地有缓存就不出网络；
 *  - 其余优先级：先探测版本，与本地缓存一致即跳过写盘。
 *
 * 并发策略：
 *  - 用 [kotlinx.coroutines.sync.Semaphore] 限制并发到 [MAX_CONCURRENCY]；
 *  - 同一 URL 的预热任务会去重（[inflight] 表）。
 */
object WebViewPreloader {

    private const val TAG = "WebViewPreloader"

    /** 同时预热上限 */
    private const val MAX_CONCURRENCY = 3

    /**
     * SupervisorJob keeps one failed prefetch from cancelling the scope or the other prefetches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val gate = Semaphore(MAX_CONCURRENCY)
    /**
     * This is a plain map, so every read or write of it happens inside inflightMutex.
     */
    private val inflight = mutableMapOf<String, Job>()
    private val inflightMutex = Mutex()

    /**
     * 一次性预取多个 URL（按优先级并发）。
     *
     * @param entries 预取条目列表
     */
    fun preloadAll(entries: List<PrefetchEntry>) {
        // Lower ordinals are launched first. Each launch returns at once and then waits for gate,
        // so this sets only the launch order, not the order in which prefetches finish.
        entries
            .sortedBy { it.priority.ordinal }
            .forEach { preload(it) }
    }

    /**
     * 单条预取。
     *
     * @param url       目标 URL
     * @param priority  优先级，默认 NORMAL
     * @param forceRefresh 是否忽略本地缓存强制拉取
     * @param headers   自定义请求头
     */
    fun preload(
        url: String,
        priority: PrefetchPriority = PrefetchPriority.NORMAL,
        forceRefresh: Boolean = false,
        headers: Map<String, String> = emptyMap(),
    ): Job = preload(PrefetchEntry(url = url, priority = priority, headers = headers), forceRefresh)

    /** 单条目调度 */
    fun preload(entry: PrefetchEntry, forceRefresh: Boolean = false): Job = scope.launch {
        // ── 去重：同一 URL 仅保留首个进行中的任务 ──
        // Inside launch the context always holds a Job, so the !! cannot fail here.
        val myJob = currentCoroutineContext()[Job]!!
        // Checking and inserting happen in one locked step. An active job found for this URL is
        // returned; otherwise this job is registered and the result is null.
        val canceled = inflightMutex.withLock {
            inflight[entry.url]?.takeIf { it.isActive } ?: run { inflight[entry.url] = myJob; null }
        }
        if (canceled != null) {
            canceled.join() // 复用，等待—— 不多跑一次
            return@launch
        }
        try {
            // The duplicate check runs before the permit is taken, so callers waiting on another
            // job's join never hold one of the three permits.
            gate.withPermit {
                executeOnce(entry, forceRefresh)
            }
        } finally {
            inflightMutex.withLock {
                // The identity check keeps a newer job's entry in place. For example, cancelAll
                // can clear the map and a later preload can register the same URL before this
                // finally block runs.
                if (inflight[entry.url] === myJob) inflight.remove(entry.url)
            }
        }
    }

    /** 实际执行一次预取（含探测、拉取、落盘） */
    private suspend fun executeOnce(
        entry: PrefetchEntry,
        forceRefresh: Boolean,
    ): PrefetchResult {
        val url = entry.url
        // The cache is read once. The value serves the IDLE shortcut and is also sent to the probe
        // as localVersion.
        val cached = WebVersionCache.get(url)

        // IDLE 优先级：本地有就直接复用，不出网
        if (!forceRefresh && cached != null && entry.priority == PrefetchPriority.IDLE) {
            if (AppConfig.App.debug) {
                println("🔵 [WebViewPreloader] 命中本地缓存跳过（IDLE）：$url @v${cached.version}")
            }
            return PrefetchResult.Skipped(cached)
        }

        // 探测版本（带上 if-none-match 节流）
        val probe = VersionProbe.fetch(
            url = url,
            localVersion = if (!forceRefresh && cached != null) cached.version else null,
            headers = entry.headers,
        )
        // Network, HTTP and protocol errors become Failed values rather than exceptions. The
        // launch in preload does not use the returned result.
        return when (probe) {
            is ProbeResult.NetworkError -> {
                if (AppConfig.App.debug) {
                    println("🟡 [WebViewPreloader] 预热失败（网络）：$url -> ${probe.cause.message}")
                }
                PrefetchResult.Failed(url, probe.cause)
            }

            is ProbeResult.HttpError -> {
                if (AppConfig.App.debug) {
                    println("🟡 [WebViewPreloader] 预热失败（HTTP ${probe.status}）：$url")
                }
                PrefetchResult.Failed(url, RuntimeException("HTTP ${probe.status}"))
            }

            is ProbeResult.ProtocolError -> {
                // 协议级错误归并到 Failed
                if (AppConfig.App.debug) {
                    println("🟡 [WebViewPreloader] 预热失败（协议）：$url -> ${probe.message}")
                }
                PrefetchResult.Failed(url, RuntimeException(probe.message))
            }

            is ProbeResult.Html -> {
                // 版本一致 + 缓存仍命中 → 跳过写盘
                if (!forceRefresh && cached?.version == probe.version) {
                    if (AppConfig.App.debug) {
                        println("🔵 [WebViewPreloader] 版本无变化跳过写盘：$url @v${probe.version}")
                    }
                    return PrefetchResult.Skipped(cached)
                }

                // A failed disk write is logged with AppLogger and turned into Failed, whatever
                // the debug flag.
                return try {
                    // ── 写磁盘 ──
                    val saved = WebVersionCache.put(url, probe.version, probe.html)
                    PrefetchResult.Success(saved, true)
                } catch (e: Throwable) {
                    AppLogger.e(TAG, "写缓存失败 $url", e)
                    PrefetchResult.Failed(url, e)
                }
            }
        }
    }

    /**
     * 同步取已预热的 HTML（不触发网络）。
     *
     * @return HTML 或 null（无缓存）
     */
    fun peekCachedHtml(url: String): String? = WebVersionCache.getHtml(url)

    /** 同步取已缓存版本号（不触发网络）。 */
    fun peekCachedVersion(url: String): String? = WebVersionCache.getVersion(url)

    /** 取消所有进行中的预热任务。 */
    suspend fun cancelAll() {
        // Cancelled jobs find their entry gone in their finally block and leave the map alone.
        // Callers joined on them resume once those jobs complete.
        inflightMutex.withLock {
            inflight.values.forEach { it.cancel() }
            inflight.clear()
        }
    }
}
