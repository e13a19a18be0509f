/*
 * Asks for photo library permission; a grant sets the shared flag that shows the avatar picker,
 * while a denial leaves the flag unchanged and only shows a toast.
 */
package com.example.paopao.features.group.management

import androidx.compose.runtime.MutableState
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast

private suspend fun GroupManagementScreen_requestAlbumPermission(showAvatarPicker: MutableState<Boolean>) {
    val granted = PermissionManager.request(PermissionType.PHOTO_LIBRARY)
    if (granted) {
        showAvatarPicker.value = true
    } else {
        AppToast.show("相册权限未开启")
    }
}
