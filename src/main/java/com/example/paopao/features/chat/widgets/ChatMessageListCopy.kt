/*
 * Forwards a message to an optional copy callback; when the callback is null, calling it does
 * nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class ChatMessageListCopy(
    private val onCopy: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(msg: MessageItemUI) {
        onCopy?.invoke(msg)
    }
}
