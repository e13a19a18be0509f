/*
 * Returns the offset to 0 with the same 160 ms tween, suspending until that animation finishes.
 */
package com.example.paopao.features.group.members

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateOffsetToZero33(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(0f, animationSpec = tween(160))
}
