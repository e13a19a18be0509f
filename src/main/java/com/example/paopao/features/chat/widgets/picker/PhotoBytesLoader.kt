/*
 * Reads the whole content behind a Uri-string photo id on the IO dispatcher, using the app context
 * held by PhotoPickerService. It returns null when no context is bound or when parsing, opening or
 * reading fails, and it logs only in debug builds.
 */
package com.example.paopao.features.chat.widgets.picker

import android.net.Uri
import com.example.paopao.core.config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取图片 bytes 的工具类
 *
 * 约定：
 * - photoId 是 Uri string
 * - 通过 contentResolver 打开输入流并 readBytes
 */
object PhotoBytesLoader {

    suspend fun loadBytes(photoId: String): ByteArray? = withContext(Dispatchers.IO) {
        val context = PhotoPickerService.appContext ?: run {
            if (AppConfig.App.debug) println("🟡 [PhotoBytesLoader] appContext 未绑定")
            return@withContext null
        }

        runCatching {
            val uri = Uri.parse(photoId)
            // A null stream from openInputStream yields null without an error.
            context.contentResolver.openInputStream(uri)?.use { ins ->
                ins.readBytes()
            }
        }.onFailure { e ->
            if (AppConfig.App.debug) println("🟡 [PhotoBytesLoader] 读取失败: id=$photoId err=${e.message}")
        }.getOrNull()
    }
}
