/*
 * Takes a camera photo, sends it through the model as an image message when a path comes back, and
 * closes the picker either way.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState

import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService

private suspend fun captureImageFromCamera(
    model: ChatScreenModel, showImagePicker: MutableState<Boolean>
) {
    // 调起相机拍照，返回本地图片路径；取消或失败时为 null
    val cameraPath = PhotoPickerService.launchCamera()
    if (cameraPath != null) {
        if (AppConfig.App.debug) {
            println("🟢 [ChatScreen] " + "ImagePicker: captured image path=$cameraPath")
        }
        model.sendImageFromLocalPath(cameraPath)
    } else {
        if (AppConfig.App.debug) {
            println("🟢 [ChatScreen] ImagePicker: camera cancelled or failed")
        }
    }
    // Reset after both branches, so a cancelled camera still closes the picker.
    showImagePicker.value = false


}
