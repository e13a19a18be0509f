/*
 * Captures a message with an optional retry callback as a no-argument action; a null callback does
 * nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class ChatMessageListRetry(
    private val onRetry: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke(msg)
    }
}
