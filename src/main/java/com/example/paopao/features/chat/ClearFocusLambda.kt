/*
 * Clears keyboard focus through the focus manager only while showAtPicker reads true when invoked,
 * and otherwise does nothing.
 */
package com.example.paopao.features.chat

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

private class ClearFocusLambda(
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val showAtPicker: State<Boolean>
) {
    suspend operator fun invoke() {
        if (showAtPicker.value) focusManager.clearFocus()
    }
}
