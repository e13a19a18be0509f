/*
 * Moves the offset over a 160 ms tween to the negative of maxPx when shouldOpen is true, otherwise
 * back to 0.
 */
package com.example.paopao.features.group.members

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateOffsetToOpenOrClose342(
    offsetX: Animatable<Float, AnimationVector1D>,
    shouldOpen: Boolean,
    maxPx: Float,
) {
    // A negative target shifts content left, so maxPx should be positive; for example, 80f opens
    // to -80f.
    offsetX.animateTo(
        targetValue = if (shouldOpen) -maxPx else 0f,
        animationSpec = tween(160),
    )
}
