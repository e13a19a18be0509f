package com.example.paopao.features.webview.prefetch

/** 批量预取条目 */
data class PrefetchEntry(
    val url: String,
    val priority: PrefetchPriority = PrefetchPriority.NORMAL,
    val headers: Map<String, String> = emptyMap()
)
