package com.example.paopao.features.home.conversation.v2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Opens the swipe menu fully when dragged past half its width, otherwise closes it. */
internal suspend fun settleConversationRowOffset(
    offsetX: Animatable<Float, AnimationVector1D>,
    menuWidthPx: Float
) {
    // Past half the width it opens fully: with a 200px menu, -120 opens and -80 closes.
    if (offsetX.value < -menuWidthPx / 2) {
        offsetX.animateTo(-menuWidthPx)
    } else {
        offsetX.animateTo(0f)
    }
}

/** Animates the row back to its closed position. */
internal suspend fun resetConversationRowOffset(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(0f)
}

/** Follows a horizontal drag, clamped between the fully open menu and the closed position. */
internal suspend fun dragConversationRowOffset(
    offsetX: Animatable<Float, AnimationVector1D>,
    dragAmount: Float,
    menuWidthPx: Float
) {
    // Kept within [-menuWidthPx, 0]; snapTo follows the drag without animating.
    val newOffset = (offsetX.value + dragAmount).coerceIn(-menuWidthPx, 0f)
    offsetX.snapTo(newOffset)
}
