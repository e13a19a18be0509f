/*
 * Keeps the application context from initContext only to find the cache directory, which throws
 * until it is set; the other helpers work on absolute paths through java.io.File.
 */
package com.example.paopao.core.storage

import android.content.Context

import java.io.IOException

/**
 * Android 平台文件存储操作
 */
object FileStorage {
    private var appContext: Context? = null

    fun initContext(context: Context) {
        appContext = context.applicationContext
    }

    @get:JvmName("cacheDirPath")
    val cacheDir: String get() = getCacheDir()

    fun getCacheDir(): String {
        return (appContext
            ?: throw IllegalStateException("FileStorage.initContext() must be called in MainActivity")).cacheDir.absolutePath
    }

    @Throws(IOException::class)
    fun writeBytes(absolutePath: String, bytes: ByteArray) {
        val file = java.io.File(absolutePath)
        // Missing parent folders are created first, and an existing file is overwritten.
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
    }

    fun exists(absolutePath: String): Boolean {
        return java.io.File(absolutePath).exists()
    }

    fun readText(absolutePath: String): String {
        return java.io.File(absolutePath).readText()
    }
}
