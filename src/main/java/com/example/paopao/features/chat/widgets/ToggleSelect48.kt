/*
 * Captures a message and, when invoked, hands its clientMsgID string to the nullable toggle
 * callback, or does nothing if that callback is null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class ToggleSelect48(
    private val onToggleSelect: ((String) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onToggleSelect?.invoke(msg.clientMsgID)
    }
}
