/*
 * Copies a picked video from a content Uri into the app cache folder im_video and writes a JPEG
 * cover frame beside it. export runs on the IO dispatcher and needs PhotoPickerService.appContext
 * to be bound. It copies the stream, then calls generateSnapshot. That method tries a Uri-based
 * retriever, falls back to a file-descriptor one, and passes either to extractSnapshot. A failed
 * copy makes the whole export null, but a failed snapshot only leaves the snapshot path empty.
 */
package com.example.paopao.features.chat.widgets.picker

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.example.paopao.core.config.AppConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─────────────────────────────────────────────────────────────────────────
// 视频落盘器（复制视频本体，并抽帧生成封面截图）
// ─────────────────────────────────────────────────────────────────────────

internal object VideoFileExporter {

    /**
     * 64 KiB, used both as the buffered output size and as the copyTo chunk size.
     */
    private const val COPY_BUFFER_SIZE = 64 * 1024

    suspend fun export(videoId: String, durationMs: Long): VideoExportResult? = withContext(Dispatchers.IO) {
        val ctx = PhotoPickerService.appContext ?: run {
            if (AppConfig.App.debug) println("🟡 [VideoFileExporter] appContext 未绑定")
            return@withContext null
        }
        try {
            val uri = Uri.parse(videoId)
            // One timestamp names both files, so ts 1700 gives video_1700.mp4 and
            // snapshot_1700.jpg; two exports in the same millisecond overwrite each other.
            val ts = System.currentTimeMillis()
            val cacheDir = ctx.cacheDir
            val videoDir = File(cacheDir, "im_video").apply { if (!exists()) mkdirs() }
            val outFile = File(videoDir, "video_${ts}.mp4")

            val opened = ctx.contentResolver.openInputStream(uri) ?: run {
                if (AppConfig.App.debug) println("🟡 [VideoFileExporter] 无法打开视频流: $videoId")
                return@withContext null
            }
            // use closes the input even if the copy throws, and the inner use flushes and closes
            // the output before the snapshot step starts.
            opened.use { input ->
                outFile.outputStream().buffered(COPY_BUFFER_SIZE).use { output ->
                    input.copyTo(output, COPY_BUFFER_SIZE)
                }
            }

            // Reads frames from the source Uri, not from the copied file.
            val snapPath = generateSnapshot(ctx, uri, ts, videoDir)

            if (AppConfig.App.debug) println("🟢 [VideoFileExporter] export ok: video=${outFile.absolutePath} snapshot=$snapPath")
            VideoExportResult(videoPath = outFile.absolutePath, snapshotPath = snapPath, 0)
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [VideoFileExporter] 导出失败: ${e.message}")
            null
        }
    }

    /** 从视频中抽取一帧作为封面截图，返回本地绝对路径 */
    private fun generateSnapshot(ctx: Context, uri: Uri, ts: Long, videoDir: File): String {
        // Stays empty unless a frame is written, so callers get an empty string when both
        // strategies fail or no frame exists.
        var snapPath = ""

        val mmr = MediaMetadataRetriever()
        try {
            // 策略 1：MediaMetadataRetriever 直接用 Uri
            mmr.setDataSource(ctx, uri)
            snapPath = extractSnapshot(mmr, ts, videoDir)
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [VideoFileExporter] 截图策略1失败: ${e.message}，尝试策略2")
            // Frees the first retriever before a second one is created, and ignores any error from
            // release.
            try {
                mmr.release()
            } catch (_: Exception) {
            }
            // 策略 2：用 FileDescriptor 兜底
            try {
                val fdRetriever = MediaMetadataRetriever()
                try {
                    // A null descriptor skips strategy 2 and leaves the path empty.
                    val pfd = ctx.contentResolver.openFileDescriptor(uri, "r")
                    if (pfd != null) {
                        try {
                            fdRetriever.setDataSource(pfd.fileDescriptor)
                        } finally {
                            // The descriptor is closed as soon as setDataSource returns, before
                            // any frame is read.
                            pfd.close()
                        }
                        snapPath = extractSnapshot(fdRetriever, ts, videoDir)
                    }
                } finally {
                    try {
                        // Runs whether setDataSource or extraction succeeded or threw; those
                        // errors reach the e2 handler and are only logged.
                        fdRetriever.release()
                    } catch (_: Exception) {
                    }
                }
            } catch (e2: Exception) {
                if (AppConfig.App.debug) println("🟡 [VideoFileExporter] 截图策略2也失败: ${e2.message}")
            }
        } finally {
            try {
                mmr.release()
            } catch (_: Exception) {
            }
        }
        return snapPath
    }

    private fun extractSnapshot(mmr: MediaMetadataRetriever, ts: Long, videoDir: File): String {
        // With no frame available, returns an empty string and creates no file.
        val bitmap = mmr.frameAtTime ?: return ""
        val snapFile = File(videoDir, "snapshot_${ts}.jpg")
        // JPEG at quality 85 on the 0–100 scale.
        snapFile.outputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
        }
        return snapFile.absolutePath
    }
}
