/*
 * Requests photo library access and either shows the picker or, when denied, shows a toast and
 * clears the emoji-picking flag.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState

import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast

/**
 * 请求相册权限并打开相册。
 *
 * 交互流程：
 * 1. 申请相册权限
 * 2. 未授权→Toast 提示前往设置，并重置表情选图状态
 * 3. 已授权→直接打开相册
 */
private suspend fun requestPhotoLibraryPermission(
    isPickingForEmoji: MutableState<Boolean>,
    showImagePicker: MutableState<Boolean>
) {
    val granted = PermissionManager.request(PermissionType.PHOTO_LIBRARY)
    if (!granted) {
        AppToast.show("需要开启相册权限才能使用，请前往设置开启")
        isPickingForEmoji.value = false
        // Returning early leaves showImagePicker untouched, so a denial never opens the picker.
        return
    }
    // 已授权，直接打开相册
    showImagePicker.value = true
}
