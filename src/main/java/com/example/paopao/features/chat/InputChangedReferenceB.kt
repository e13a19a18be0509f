/*
 * Callable that hands every TextFieldValue it is given to the model's onInputChanged unchanged.
 */
package com.example.paopao.features.chat

import androidx.compose.ui.text.input.TextFieldValue

private class InputChangedReferenceB(private val model: ChatScreenModel) {
    operator fun invoke(v: TextFieldValue) = model.onInputChanged(v)
}
