/*
 * Reads a photo's bytes by id, uploads them as the group avatar and hands the returned URL to the
 * model's editPortrait. A read failure or an upload failure only shows a toast, and the upload
 * failure is also logged. Whichever way run ends, it sets the model's _avatarUploading flag back
 * to false.
 */
package com.example.paopao.features.group.management

import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.upload.OssUploadResult
import com.example.paopao.core.upload.OssUploader
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.widgets.picker.PhotoBytesLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 头像上传协程任务对象：读取图片字节并上传群头像，结束后复位上传状态。
 */
internal class ChangeAvatarTask(
    private val model: GroupManagementScreenModel,
    private val fileName: String,
    private val photoId: String
) {
    suspend fun run() {
        try {
            // The bytes are loaded on the Default dispatcher, so the calling coroutine's thread is
            // not used for the read.
            val bytes = withContext(Dispatchers.Default) {
                PhotoBytesLoader.loadBytes(photoId)
            }
            // A null result and a zero-length array are both treated as a failed read, and nothing
            // is uploaded.
            if (bytes == null || bytes.isEmpty()) {
                // 图片读取失败
                AppToast.show("图片读取失败")
                return
            }
            when (val result = OssUploader.uploadAvatar(bytes, fileName)) {
                is OssUploadResult.Success -> {
                    model.editPortrait(result.url)
                }

                is OssUploadResult.Failure -> {
                    AppLogger.w("GroupManagement") { "upload group avatar fail code=${result.code} msg=${result.message}" }
                    AppToast.show("头像上传失败")
                }
            }
        } finally {
            // This runs on every exit, including the early return and any thrown exception.
            model._avatarUploading.value = false
        }
    }
}
