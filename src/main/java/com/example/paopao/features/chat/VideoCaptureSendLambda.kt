/*
 * Launches the video camera through PhotoPickerService. A non-null result is sent through the
 * model as its video path, duration and snapshot path, and then the image picker flag is cleared
 * whether or not anything was recorded.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService

private class VideoCaptureSendLambda(
    private val model: ChatScreenModel,
    private val showImagePicker: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val r = PhotoPickerService.launchVideoCamera()
        if (r != null) {
            if (AppConfig.App.debug) {
                println("🟢 [ChatScreen] ImagePicker: recorded video path=${r.videoPath}, durationMs=${r.durationMs}")
            }
            model.sendVideoFromLocalPath(r.videoPath, r.durationMs, r.snapshotPath)
        } else {
            if (AppConfig.App.debug) {
                println("🟢 [ChatScreen] ImagePicker: video recording cancelled or failed")
            }
        }
        // Runs after both branches, so a cancelled or failed recording still closes the picker.
        showImagePicker.value = false
    }
}
