/*
 * Clears focus only when the emoji panel flag currently reads true.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** 表情面板打开时取消输入焦点，关闭键盘 */
internal fun clearFocusWhenEmojiPanelShown(
    focusManager: FocusManager,
    showEmojiPanel: MutableState<Boolean>,
) {
    // When the flag is false, nothing happens and focus stays where it is.
    if (showEmojiPanel.value) focusManager.clearFocus()
}
