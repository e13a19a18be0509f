/*
 * Saves the image at the URL to the gallery from the menu, showing a success or failure toast.
 * isSaving is held true meanwhile.
 */
package com.example.paopao.features.chat.preview

import androidx.compose.runtime.MutableState

import com.example.paopao.core.ui.AppToast

internal suspend fun saveImageMenuAction(
    currentUrl: String,
    isSaving: MutableState<Boolean>,
) {
    isSaving.value = true
    try {
        val success = saveImageToGallery(currentUrl)
        if (success) {
            AppToast.show("已保存到相册")
        } else {
            AppToast.show("保存失败")
        }
    } catch (_: Exception) {
        // A thrown exception gets the same failure toast as a false result.
        AppToast.show("保存失败")
    } finally {
        isSaving.value = false
    }
}
