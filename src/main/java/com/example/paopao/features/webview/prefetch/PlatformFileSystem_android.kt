/*
 * Keeps its own context, separate from the prewarmer's, so both initContext functions must be
 * called.
 */
package com.example.paopao.features.webview.prefetch

import android.content.Context

/** 持有 ApplicationContext */
private var fileSystemContext: Context? = null

/** 在 MainActivity.onCreate 中调用，注入 ApplicationContext */
fun PlatformFileSystem.initContext(context: Context) {
    fileSystemContext = context.applicationContext
}

/**
 * Fails fast with a clear message when the file system is used before injection.
 */
internal fun requireCtx(): Context =
    fileSystemContext ?: throw IllegalStateException(
        "PlatformFileSystem.initContext() must be called in MainActivity.onCreate()"
    )
