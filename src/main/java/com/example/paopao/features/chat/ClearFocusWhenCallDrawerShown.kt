/*
 * Clears focus only when the call drawer flag currently reads true.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** 通话面板打开时取消输入焦点，关闭键盘 */
internal fun clearFocusWhenCallDrawerShown(
    focusManager: FocusManager,
    showCallDrawer: MutableState<Boolean>,
) {
    // A false flag leaves focus untouched, and the flag is read once per call.
    if (showCallDrawer.value) focusManager.clearFocus()
}
