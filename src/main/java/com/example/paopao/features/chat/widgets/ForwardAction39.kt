/*
 * Relays each received message to a nullable forward callback; when the callback is null the call
 * is skipped.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class ForwardAction39(
    private val onForward: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onForward?.invoke(it)
    }
}
