package com.example.paopao.features.webview.prefetch

import kotlinx.serialization.Serializable

/**
 * 缓存清单
 *
 * 记录所有预取缓存条目的元数据。
 */
@Serializable
data class CacheManifest(
    val entries: Map<String, CachedPage> = emptyMap(),
)
