package com.example.paopao.features.webview.bundle

import kotlinx.serialization.Serializable

/**
 * 「按 bundleId」的版本检查结果。
 */
@Serializable
data class BundleVersionDto(
    val bundleId: String,
    val latestVersion: String,
    val needUpdate: Boolean = true,
    val url: String,
    val sha256: String? = null,
    val size: Long = 0,
    val entry: String? = null,
    val minAppVersion: String? = null,
    val releaseNotes: String? = null,
)
