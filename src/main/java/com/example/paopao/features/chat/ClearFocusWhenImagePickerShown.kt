/*
 * Clears focus only when the image picker flag currently reads true.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/** 图片选择器打开时取消输入焦点，关闭键盘 */
internal fun clearFocusWhenImagePickerShown(
    focusManager: FocusManager,
    showImagePicker: MutableState<Boolean>,
) {
    // The state's value is read once per call, so a false value is a no-op.
    if (showImagePicker.value) focusManager.clearFocus()
}
