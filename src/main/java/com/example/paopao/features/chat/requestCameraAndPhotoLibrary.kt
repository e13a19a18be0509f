/*
 * Suspending permission gate that opens the image picker by setting a shared state flag.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast

/**
 * 先请求相机权限，通过后再请求相册权限；两个权限都通过后才打开图片选择器。
 * 任一权限被拒绝则显示提示并不打开面板。
 */
private suspend fun requestCameraAndPhotoLibrary(showImagePicker: MutableState<Boolean>) {
    val cameraGranted = PermissionManager.request(PermissionType.CAMERA)
    if (!cameraGranted) {
        AppToast.show("需要开启相机权限才能使用，请前往设置开启")
        return
    }
    // Reached only after camera approval, so a camera denial never prompts for photos.
    val photosGranted = PermissionManager.request(PermissionType.PHOTO_LIBRARY)
    if (!photosGranted) {
        AppToast.show("需要开启相册权限才能使用，请前往设置开启")
        return
    }
    // A denial leaves this flag unchanged.
    showImagePicker.value = true
}
