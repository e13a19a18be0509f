/*
 * Downloads an image over HTTP and writes it into the shared Pictures/Paopao folder, reporting
 * success as a Boolean instead of throwing. saveImageToGallery runs on the IO dispatcher, fetches
 * the bytes with a short-lived Ktor client, and checks that they decode as a bitmap. It then takes
 * a context from SaveImageService, so bindActivity must have been called first. On Android 10 and
 * later it inserts a pending MediaStore entry and writes through the resolver; on older versions
 * it writes a file directly and registers its path. Each failure returns false: exceptions are
 * logged through AppLogger, and other failures are printed only when AppConfig.App.debug is set.
 */
package com.example.paopao.features.chat.preview

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.util.AppLogger

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android 保存图片到相册实现
 */
suspend fun saveImageToGallery(imageUrl: String): Boolean =
    withContext(Dispatchers.IO) {
        try {
            // A new client is made for each call, and the finally closes it even when the request
            // throws; that exception then reaches the outer catch.
            val client = HttpClient(createPlatformEngine())
            val bytes = try {
                client.get(imageUrl).body<ByteArray>()
            } finally {
                client.close()
            }

            // An empty response body counts as a failure before any decoding is tried.
            if (bytes.isEmpty()) {
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe1 [SaveImage] \u4e0b\u8f7d\u56fe\u7247\u4e3a\u7a7a: $imageUrl")
                }
                return@withContext false
            }

            // A full decode is used only to prove the bytes form a readable image; the original
            // bytes, not the bitmap, are what gets written.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = false }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            if (bitmap == null) {
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe1 [SaveImage] \u56fe\u7247\u89e3\u7801\u5931\u8d25: $imageUrl")
                }
                return@withContext false
            }

            // Without a bound context nothing can be written, so the downloaded bytes are dropped.
            val context = SaveImageService.getContext() ?: run {
                if (AppConfig.App.debug) {
                    println("\ud83d\udfe1 [SaveImage] \u65e0\u6cd5\u83b7\u53d6 Context")
                }
                return@withContext false
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveToMediaStore(context, bytes)
            } else {
                saveToLegacy(context, bytes)
            }
        } catch (e: Exception) {
            AppLogger.e("SaveImage", "保存图片失败: ${e.message}", e)
            false
        }
    }

/**
 * Android 10+ 使用 MediaStore API 保存
 */
@androidx.annotation.RequiresApi(android.os.Build.VERSION_CODES.Q)
private fun saveToMediaStore(context: Context, bytes: ByteArray): Boolean {
    // The name uses a millisecond timestamp so repeated saves get distinct names, and IS_PENDING
    // set to 1 hides the entry from other apps while it is being written.
    val contentValues =
        android.content.ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "paopao_${System.currentTimeMillis()}.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Paopao")
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

    if (uri == null) {
        if (AppConfig.App.debug) {
            println("\ud83d\udfe1 [SaveImage] MediaStore insert 返回 null")
        }
        return false
    }

    return try {
        resolver.openOutputStream(uri)?.use { fos ->
            fos.write(bytes)
        }

        // The values are cleared first so the update changes only IS_PENDING, which publishes the
        // finished image.
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, contentValues, null, null)

        if (AppConfig.App.debug) {
            println("\ud83d\udfe2 [SaveImage] 图片已保存到相册: $uri")
        }
        true
    } catch (e: Exception) {
        // Deletes the pending row so a half-written entry is not left behind in the gallery.
        resolver.delete(uri, null, null)
        AppLogger.e("SaveImage", "写入 MediaStore 失败: ${e.message}", e)
        false
    }
}

/**
 * 旧版 Android 使用传统方式保存
 */
private fun saveToLegacy(context: Context, bytes: ByteArray): Boolean {
    return try {
        // Before Android 10, the image is written straight to public external storage, and mkdirs
        // creates Pictures/Paopao the first time it is needed.
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val paopaoDir = File(picturesDir, "Paopao")
        if (!paopaoDir.exists()) {
            paopaoDir.mkdirs()
        }

        val file = File(paopaoDir, "paopao_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { fos ->
            fos.write(bytes)
        }

        val contentValues =
            android.content.ContentValues().apply {
                // Inserting the absolute file path into MediaStore lets media queries find the
                // file written above.
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            }
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        if (AppConfig.App.debug) {
            println("\ud83d\udfe2 [SaveImage] 图片已保存到: ${file.absolutePath}")
        }
        true
    } catch (e: Exception) {
        AppLogger.e("SaveImage", "Legacy 保存失败: ${e.message}", e)
        false
    }
}
