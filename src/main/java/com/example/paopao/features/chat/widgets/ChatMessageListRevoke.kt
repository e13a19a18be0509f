/*
 * Forwards a message to an optional revoke callback; a null callback makes every call a no-op.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class ChatMessageListRevoke(
    private val onRevoke: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(msg: MessageItemUI) {
        onRevoke?.invoke(msg)
    }
}
