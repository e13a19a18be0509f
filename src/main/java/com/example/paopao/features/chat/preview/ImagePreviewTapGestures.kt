/*
 * Turns taps on the image preview into changes to shared Compose states. A single tap closes, a
 * double tap toggles zoom and a long press opens the bottom sheet.
 */
package com.example.paopao.features.chat.preview

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectImagePreviewTaps(
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    showBottomSheet: MutableState<Boolean>,
    onClose: () -> Unit,
) {
    detectTapGestures(
        onTap = {
            // A single tap only closes the preview while it is not zoomed in
            if (scale.value <= 1f) {
                onClose()
            }
        },
        onDoubleTap = {
            if (scale.value > 1f) {
                // Zooming out also zeroes both offsets, so the unzoomed image does not stay
                // panned.
                scale.value = 1f
                offsetX.value = 0f
                offsetY.value = 0f
            } else {
                // Any scale of 1 or below jumps straight to 2.5, so a scale of 0.8 also becomes
                // 2.5.
                scale.value = 2.5f
            }
        },
        onLongPress = {
            showBottomSheet.value = true
        },
    )
}
