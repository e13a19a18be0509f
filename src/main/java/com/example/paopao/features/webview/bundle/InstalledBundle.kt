package com.example.paopao.features.webview.bundle

import kotlinx.serialization.Serializable

/**
 * 已安装 bundle 的 meta：
 *
 * 字段含义：
 * - [bundleId]：产品线合并键。
 * - [version]：bundle 版本号。
 * - [installedDir]：解压落盘目录。
 * - [entry]：入口文件相对 [installedDir] 的路径。
 * - [sha256]：bundle 整体 SHA256，可为 null。
 * - [sizeBytes]：解压落盘总字节。
 * - [installedAt]：落盘时间戳 ms。
 */
@Serializable
data class InstalledBundle(
    val bundleId: String,
    val version: String,
    val installedDir: String,
    val entry: String,
    val sha256: String? = null,
    val sizeBytes: Long = 0L,
    val installedAt: Long = 0L,
)
