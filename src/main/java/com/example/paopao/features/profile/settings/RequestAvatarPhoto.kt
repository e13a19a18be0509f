/*
 * Asks for photo library access and opens the avatar picker only when it is granted; otherwise a
 * toast reports that the permission is off.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast

private suspend fun requestAvatarPhoto(showAvatarPicker: MutableState<Boolean>) {
    if (PermissionManager.request(PermissionType.PHOTO_LIBRARY)) {
        showAvatarPicker.value = true
    } else {
        AppToast.show("相册权限未开启")
    }
}
