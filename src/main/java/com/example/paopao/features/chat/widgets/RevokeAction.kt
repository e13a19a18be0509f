/*
 * Passes a message item to an optional revoke callback; a null callback makes every call do
 * nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class RevokeAction(
    private val onRevoke: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(item: MessageItemUI) {
        onRevoke?.invoke(item)
    }
}
