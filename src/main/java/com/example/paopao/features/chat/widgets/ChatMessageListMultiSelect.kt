/*
 * Turns an optional multi-select callback into a non-null function value; a null callback makes
 * each call a no-op.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class ChatMessageListMultiSelect(
    private val onMultiSelect: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(msg: MessageItemUI) {
        onMultiSelect?.invoke(msg)
    }
}
