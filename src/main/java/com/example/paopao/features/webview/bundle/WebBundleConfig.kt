package com.example.paopao.features.webview.bundle

/**
 * Web Bundle 配置。
 *
 * @param bundleId  bundle 标识
 * @param entry     入口文件路径，默认 index.html
 * @param preload   是否提前下载
 */
data class WebBundleConfig(
	val bundleId: String,
	val entry: String = "index.html",
	val preload: Boolean = true,
)
