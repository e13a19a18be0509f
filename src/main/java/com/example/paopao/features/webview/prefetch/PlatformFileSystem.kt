/*
 * Gives string-path file helpers for the web cache, all based on java.io.File. webCacheDir needs
 * the context set by PlatformFileSystem.initContext and throws IllegalStateException without it.
 * Missing paths are not errors: reads return null, listings return an empty list, and deletes do
 * nothing.
 */
package com.example.paopao.features.webview.prefetch

import java.io.File

/**
 * Android 文件系统实现。
 *
 * 使用 [android.content.Context] 的 cacheDir 作为缓存目录。
 * cacheDir 是 App 沙盒内部，卸载 App 后自动清理。
 */
object PlatformFileSystem {

    fun webCacheDir(): String {
        val dir = File(requireCtx().cacheDir, "webcache")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun writeText(absolutePath: String, content: String) {
        val file = File(absolutePath)
        // parentFile is null for a bare file name, so no directory is created then.
        file.parentFile?.let { parent ->
            if (!parent.exists()) parent.mkdirs()
        }
        file.writeText(content, Charsets.UTF_8)
    }

    fun readText(absolutePath: String): String? {
        val file = File(absolutePath)
        // A directory at the path also yields null instead of throwing.
        if (!file.exists() || !file.isFile) return null
        return file.readText(Charsets.UTF_8)
    }

    fun exists(absolutePath: String): Boolean = File(absolutePath).exists()

    fun delete(absolutePath: String) {
        val file = File(absolutePath)
        if (!file.exists()) return
        if (file.isDirectory) {
            // A plain delete fails on a non-empty directory, so directories are removed with their
            // contents.
            file.deleteRecursively()
        } else {
            file.delete()
        }
    }

    fun listChildren(absoluteDir: String): List<String> {
        val dir = File(absoluteDir)
        if (!dir.exists() || !dir.isDirectory) return emptyList()
        // list() can return null on an I/O error, and that is turned into an empty list.
        return dir.list()?.toList() ?: emptyList()
    }

    fun mkdirs(absoluteDir: String) {
        val dir = File(absoluteDir)
        if (!dir.exists()) dir.mkdirs()
    }
}
