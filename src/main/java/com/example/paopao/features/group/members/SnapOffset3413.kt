/*
 * Sets the offset to target at once with no animation, cancelling any animation still running.
 */
package com.example.paopao.features.group.members

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapOffset3413(
    offsetX: Animatable<Float, AnimationVector1D>,
    target: Float,
) {
    offsetX.snapTo(target)
}
