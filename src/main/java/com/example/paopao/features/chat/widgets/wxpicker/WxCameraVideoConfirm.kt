package com.example.paopao.features.chat.widgets.wxpicker

import android.net.Uri
import com.example.paopao.features.chat.widgets.picker.MediaType
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** 录制视频：原生系统相机 → 自动选中视频并返回 */
internal suspend fun confirmCameraVideo(onConfirm: (List<PhotoItem>) -> Unit) {
    val result = withContext(Dispatchers.Default) {
        // Exceptions from the video camera are turned into null instead of propagating.
        runCatching { PhotoPickerService.launchVideoCamera() }.getOrNull()
    }
    // Only a non-null result with a non-empty video path is confirmed, and its duration is passed
    // through unchanged. The id is the file's file:// Uri, which VideoFileExporter can open.
    if (result != null && result.videoPath.isNotEmpty()) {
        onConfirm(
            listOf(
                PhotoItem(
                    id = Uri.fromFile(File(result.videoPath)).toString(),
                    mediaType = MediaType.VIDEO,
                    durationMs = result.durationMs,
                ),
            ),
        )
    }
}
