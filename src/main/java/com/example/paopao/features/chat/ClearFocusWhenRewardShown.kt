/*
 * Clears focus only when the reward popup flag currently reads true.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** 打赏弹窗打开时取消输入焦点，关闭键盘 */
internal fun clearFocusWhenRewardShown(
    focusManager: FocusManager,
    showReward: MutableState<Boolean>,
) {
    // When the flag is false, this returns without touching focus at all.
    if (showReward.value) focusManager.clearFocus()
}
