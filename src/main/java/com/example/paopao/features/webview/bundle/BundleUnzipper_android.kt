package com.example.paopao.features.webview.bundle

internal const val TAG = "BundleUnzipper"

/** 解压缓冲区大小。 */
internal const val BUFFER_SIZE = 32 * 1024

/** 单个 zip 条目最大写入大小（zip bomb 防护）。 */
internal const val MAX_ENTRY_SIZE = 64L * 1024 * 1024
