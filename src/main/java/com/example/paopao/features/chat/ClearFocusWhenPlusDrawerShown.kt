/*
 * Clears focus only when the plus drawer flag currently reads true.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** + 面板打开时取消输入焦点，关闭键盘 */
internal fun clearFocusWhenPlusDrawerShown(
    focusManager: FocusManager,
    showPlusDrawer: MutableState<Boolean>,
) {
    // When the flag is false, nothing happens and focus stays where it is.
    if (showPlusDrawer.value) focusManager.clearFocus()
}
