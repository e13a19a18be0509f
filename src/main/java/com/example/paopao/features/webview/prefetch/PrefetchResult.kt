package com.example.paopao.features.webview.prefetch

/**
 * 预取结果密封类
 */
sealed class PrefetchResult {
    /** 预取成功 */
    data class Success(val page: CachedPage, val fromNetwork: Boolean) : PrefetchResult()
    /** 预取失败 */
    data class Failed(val url: String, val error: Throwable) : PrefetchResult()
    /** 已跳过 */
    data class Skipped(val page: CachedPage) : PrefetchResult()
}
