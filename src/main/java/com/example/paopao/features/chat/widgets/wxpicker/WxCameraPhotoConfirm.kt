package com.example.paopao.features.chat.widgets.wxpicker

import android.net.Uri
import com.example.paopao.features.chat.widgets.picker.MediaType
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** 拍照：原生相机 → 自动选中照片并返回 */
internal suspend fun confirmCameraPhoto(onConfirm: (List<PhotoItem>) -> Unit) {
    // Any exception from the camera launch becomes null, so a failed or cancelled capture confirms
    // nothing.
    val path = withContext(Dispatchers.Default) {
        runCatching { PhotoPickerService.launchCamera() }.getOrNull()
    }
    // Null and empty paths both mean no photo; onConfirm gets exactly one image otherwise, its id a
    // file:// Uri like the gallery's content:// ids, so PhotoBytesLoader can open it.
    if (!path.isNullOrEmpty()) {
        onConfirm(listOf(PhotoItem(id = Uri.fromFile(File(path)).toString(), mediaType = MediaType.IMAGE)))
    }
}
