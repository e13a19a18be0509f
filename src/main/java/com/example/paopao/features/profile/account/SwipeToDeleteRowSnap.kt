/*
 * Moves a swipe row's offset straight to target with no animation, and stops any animation already
 * running on offsetX.
 */
package com.example.paopao.features.profile.account

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapSwipeOffset(
    offsetX: Animatable<Float, AnimationVector1D>,
    target: Float
) {
    offsetX.snapTo(target)
}
