/*
 * Forwards each given message to onCopy; when onCopy is null, every invocation does nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class CopyMessageAction(
    private val onCopy: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onCopy?.invoke(it)
    }
}
