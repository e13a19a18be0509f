/*
 * Compose effect result that, when its effect is disposed, unregisters the "image_preview"
 * back-gesture handler.
 */
package com.example.paopao.features.chat.preview

import androidx.compose.runtime.DisposableEffectResult

import com.example.paopao.core.util.BackGestureController

internal class ImagePreviewBackGestureDisposable : DisposableEffectResult {
    override fun dispose() {
        BackGestureController.unregister("image_preview")
    }
}
