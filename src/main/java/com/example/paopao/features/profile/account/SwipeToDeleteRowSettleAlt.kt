package com.example.paopao.features.profile.account

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Settle swipe offset: open to reveal the delete button or close.
 *
 * 收敛滑动偏移：展开删除按钮或收回。
 */
internal suspend fun settleSwipeOffsetAlt(
    offsetX: Animatable<Float, AnimationVector1D>,
    shouldOpen: Boolean,
    deleteButtonPx: Float
) {
    // Same targets as settleSwipeOffset: open gives -deleteButtonPx (72px gives -72), closed gives
    // 0.
    val targetValue = if (shouldOpen) -deleteButtonPx else 0f
    offsetX.animateTo(
        targetValue = targetValue
    )
}
