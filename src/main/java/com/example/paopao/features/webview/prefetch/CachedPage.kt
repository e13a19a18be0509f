package com.example.paopao.features.webview.prefetch

import kotlinx.serialization.Serializable

/**
 * 缓存条目描述
 *
 * 记录单个 URL 的预取缓存状态与版本信息。
 *
 * @property url 原始远程地址
 * @property version 写入缓存时依据的版本号
 * @property htmlPath 本地 HTML 主文档路径
 * @property updatedAt 最后更新时间戳
 */
@Serializable
data class CachedPage(
    val url: String,
    val version: String,
    val htmlPath: String,
    val updatedAt: Long,
)
