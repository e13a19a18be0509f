/*
 * Forwards each message it receives to onMultiSelect; when onMultiSelect is null, every invocation
 * does nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class MultiSelectMessageAction(
    private val onMultiSelect: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {

    override fun invoke(it: MessageItemUI) {
        onMultiSelect?.invoke(it)
    }
}
