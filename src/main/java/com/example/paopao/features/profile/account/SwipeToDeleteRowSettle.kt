package com.example.paopao.features.profile.account

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Settle swipe offset: open to reveal the delete button or close.
 *
 * 收敛滑动偏移：展开删除按钮或收回。
 */
internal suspend fun settleSwipeOffset(
    offsetX: Animatable<Float, AnimationVector1D>,
    shouldOpen: Boolean,
    deleteButtonPx: Float
) {
    // The open position is negative: the row slides left by the button width, e.g. 80px gives -80.
    offsetX.animateTo(
        targetValue = if (shouldOpen) -deleteButtonPx else 0f
    )
}
