/*
 * Requests the microphone permission and, if it is granted, sets the caller's isVoiceMode flag to
 * true; if it is denied, shows a toast and leaves the flag as it was.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.MutableState
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast

/**
 * 申请麦克风权限并切换到语音模式
 */
private suspend fun requestVoicePermission(isVoiceMode: androidx.compose.runtime.MutableState<Boolean>) {
    val granted = PermissionManager.request(PermissionType.MICROPHONE)
    if (granted) {
        isVoiceMode.value = true
    } else {
        AppToast.show("需要麦克风权限才可以发语音消息")
    }
}
