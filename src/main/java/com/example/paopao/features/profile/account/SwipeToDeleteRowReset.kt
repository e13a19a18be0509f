/*
 * Animates a swipe row's horizontal offset back to 0, closing it, and suspends until the animation
 * ends.
 */
package com.example.paopao.features.profile.account

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun resetSwipeOffset(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(targetValue = 0f)
}
