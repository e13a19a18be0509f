/*
 * Gates the image picker behind two permission requests made in order, camera then photo library.
 * The first refusal shows a toast and stops, and the shared picker flag is set true only when both
 * are granted.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast

private class CameraPermissionLambda(
    private val showImagePicker: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val cameraGranted = PermissionManager.request(PermissionType.CAMERA)
        if (!cameraGranted) {
            AppToast.show("需要开启相机权限才能使用，请前往设置开启")
            return
        }
        // Reached only after camera access is granted, so a camera refusal never triggers this
        // request.
        val photoGranted = PermissionManager.request(PermissionType.PHOTO_LIBRARY)
        if (!photoGranted) {
            AppToast.show("需要开启相册权限才能使用，请前往设置开启")
            return
        }
        showImagePicker.value = true
    }
}
