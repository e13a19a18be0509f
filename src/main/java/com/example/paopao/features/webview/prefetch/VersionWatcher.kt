/*
 * Keeps one version source, compares each version map it emits with the locally cached versions,
 * and queues a low-priority forced preload for every URL that differs. The source is asked to
 * refresh by a repeating poll, on return to the foreground, or through shutdown-free manual calls,
 * while forceRefresh sends one page straight to the preloader at high priority. All work runs on
 * one shared scope whose SupervisorJob stops one failed child from cancelling the others.
 */
package com.example.paopao.features.webview.prefetch

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 全局版本监听中枢：收集版本源的变更，分优先级触发热更。
 */
object VersionWatcher {

  private const val TAG = "VersionWatcher"
  private const val MIN_POLL_INTERVAL_SEC = 30L
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  private var collectJob: Job? = null
  private var pollingJob: Job? = null
  private var pollingIntervalSec: Long = 0

  /** 注册版本源 */
  fun register(source: VersionSource) {
    this.source = source
    // Cancelling the old collector means only the newest source drives updates.
    collectJob?.cancel()
    collectJob = scope.launch {
      // collectLatest abandons an unfinished handler when a newer map arrives.
      source.versions.collectLatest { latest ->
        onVersionsChanged(latest)
      }
    }
    AppLogger.i(TAG, "VersionSource 已注册: ${source::class.simpleName}")
  }

  internal var source: VersionSource? = null

  /** 开启定时轮询 */
  fun startPolling(intervalSec: Long = 300L) {
    // Stopping first leaves at most one polling loop after repeated calls.
    stopPolling()
    // For example, a request for 10 seconds becomes 30.
    val safe = intervalSec.coerceAtLeast(MIN_POLL_INTERVAL_SEC)
    pollingIntervalSec = safe
    pollingJob = scope.launch {
      while (isActive) {
        // The delay runs before refresh, so the first poll fires one interval after starting.
        delay(safe * 1000)
        try {
          source?.refresh()
        } catch (e: Throwable) {
          AppLogger.w(TAG, "轮询 refresh 失败: ${e.message}")
        }
      }
    }
    AppLogger.i(TAG, "启动定时轮询：间隔 ${safe}s")
  }

  fun stopPolling() {
    pollingJob?.cancel()
    pollingJob = null
  }

  /** App 回到前台时触发一次 refresh */
  fun onAppForeground() {
    scope.launch {
      try {
        source?.refresh()
      } catch (e: Throwable) {
        AppLogger.w(TAG, "前台 refresh 失败: ${e.message}")
      }
    }
  }

  /** 手动以高优先级强制刷新指定页面 */
  fun forceRefresh(url: String, headers: Map<String, String> = emptyMap()) {
    WebViewPreloader.preload(url, PrefetchPriority.HIGH, forceRefresh = true, headers = headers)
  }

  fun shutdown() {
    collectJob?.cancel()
    pollingJob?.cancel()
    collectJob = null
    pollingJob = null
    // With source null, later foreground refreshes do nothing until register runs again.
    source = null
  }

  internal fun onVersionsChanged(latest: Map<String, String>) {
    if (latest.isEmpty()) return
    // Keeps only entries whose version is unequal to the cached one for that URL.
    val diff = latest.filter { (url, version) ->
      WebVersionCache.getVersion(url) != version
    }
    if (diff.isEmpty()) {
      AppLogger.d(TAG, "版本源更新：全部与本地一致，无需热更")
      return
    }
    AppLogger.i(TAG, "检测到版本差异，后台悄悄更新 ${diff.size} 个页面：${diff.keys}")
    diff.keys.forEach { url ->
      WebViewPreloader.preload(url, PrefetchPriority.LOW, forceRefresh = true)
    }
  }
}
