/*
 * When invoked, sends the stored message's clientMsgID rather than the message itself to a
 * nullable toggle callback.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class ToggleSelect34(
    private val onToggleSelect: ((String) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onToggleSelect?.invoke(msg.clientMsgID)
    }
}
