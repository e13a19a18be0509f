/*
 * Clears focus only when the gift popup flag currently reads true.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** 礼物弹窗打开时取消输入焦点，关闭键盘 */
internal fun clearFocusWhenGiftPopupShown(
    focusManager: FocusManager,
    showGiftPopup: MutableState<Boolean>,
) {
    // When the flag is false, this returns without touching focus at all.
    if (showGiftPopup.value) focusManager.clearFocus()
}
