/*
 * Binds one message to an optional selection callback; each call passes only its clientMsgID, or
 * nothing if null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class ToggleSelectAction(
    private val onToggleSelect: ((String) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onToggleSelect?.invoke(msg.clientMsgID)
    }
}
