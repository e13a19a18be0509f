/*
 * Extracts a zip archive into a destination directory on the IO dispatcher and returns either a
 * Success with the number of regular files written or a Failure carrying the exception. Entries
 * stream one at a time through a single shared buffer. Each entry name is checked twice, once as
 * text and once as a canonical path, and the bytes written for each file are capped. Any
 * exception, whether from these checks or from I/O, deletes the destination directory recursively
 * before the Failure is returned.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.io.deleteRecursively
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 工具 zip 解压。
 * 解压在 Dispatchers.IO 上执行，避免阻塞调用线程。
 */
object BundleUnzipper {

    /**
     * 解压 [zipAbsPath] 到 [destDirAbsPath]。
     * - destDir 不存在时自动创建
     * - 支持 zip bomb 防护：单条目 > 64MB 视为可疑，整体放弃
     * - 拒绝 ".." 与绝对路径条目：防路径逃逸
     * - 解压失败整体回退（destDir 全删），不留半成品
     */
    suspend fun unzip(zipAbsPath: String, destDirAbsPath: String): UnzipResult = withContext(Dispatchers.IO) {
        val zipFile = File(zipAbsPath)
        if (!zipFile.exists()) {
            return@withContext UnzipResult.Failure(IllegalStateException("zip not found: $zipAbsPath"))
        }
        val destDir = File(destDirAbsPath)
        if (!destDir.exists()) destDir.mkdirs()

        // Appending the separator stops a sibling such as "/data/out2" from passing a prefix check
        // against "/data/out".
        val destCanonicalPrefix = destDir.canonicalPath + File.separator

        try {
            var fileCount = 0
            ZipInputStream(FileInputStream(zipFile)).use { zis ->
                val buffer = ByteArray(BUFFER_SIZE)
                var entry: ZipEntry? = zis.nextEntry
                while (entry != null) {
                    // Backslashes become slashes so that Windows-style names reach the same
                    // checks; for example "..\x" becomes "../x" and is rejected.
                    val rename = entry.name.replace('\\', '/')
                    // 1. 拒绝路径逃逸
                    if (rename.startsWith("/") || rename.contains("..")) {
                        throw SecurityException("Zip-Slip blocked: $rename")
                    }
                    val outFile = File(destDir, rename)
                    val canonical = outFile.canonicalPath
                    // This check works on the path after canonicalPath resolves it, so it can
                    // catch escapes the text check misses. An entry that resolves to destDir
                    // itself is allowed.
                    if (!canonical.startsWith(destCanonicalPrefix) && canonical != destDir.canonicalPath) {
                        throw SecurityException("Zip-Slip blocked (canonical): $rename")
                    }
                    if (entry.isDirectory) {
                        if (!outFile.exists()) outFile.mkdirs()
                    } else {
                        outFile.parentFile?.let { if (!it.exists()) it.mkdirs() }
                        var totalWritten = 0L
                        FileOutputStream(outFile).use { fos ->
                            var read: Int
                            // The cap counts bytes actually read, not the size in the entry
                            // header. With 32 KB reads, 2048 full reads reach exactly 64 MB, and
                            // the next read pushes the total past the limit and throws before that
                            // chunk is written.
                            while (zis.read(buffer).also { read = it } > 0) {
                                totalWritten += read
                                if (totalWritten > MAX_ENTRY_SIZE) {
                                    throw IllegalStateException("entry too large: $rename (${totalWritten} bytes)")
                                }
                                fos.write(buffer, 0, read)
                            }
                        }
                        // Only regular files are counted; directory entries add nothing.
                        fileCount++
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
            AppLogger.d(TAG) { "解压完成 $zipAbsPath -> $destDirAbsPath ($fileCount files)" }
            UnzipResult.Success(fileCount)
        } catch (t: Throwable) {
            AppLogger.w(TAG) { "解压失败 $zipAbsPath : ${t.message}" }
            // 失败回退：删除半成品
            destDir.deleteRecursively()
            UnzipResult.Failure(t)
        }
    }

}
