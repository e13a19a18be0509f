/*
 * Binds one message to a required callback, yielding a no-argument lambda that passes that message
 * on every call.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class SystemBroadcastClickAction(
    private val onSystemBroadcastClick: (MessageItemUI) -> Unit,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onSystemBroadcastClick(msg)
    }
}
