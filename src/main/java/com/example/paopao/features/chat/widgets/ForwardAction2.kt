/*
 * Passes a message item to an optional forward callback; a null callback makes every call do
 * nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class ForwardAction2(
    private val onForward: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(item: MessageItemUI) {
        onForward?.invoke(item)
    }
}
