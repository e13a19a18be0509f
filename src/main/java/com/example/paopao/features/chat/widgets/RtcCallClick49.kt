/*
 * Binds one message to a non-null call callback, so every invocation calls that callback with the
 * stored message.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class RtcCallClick49(
    private val onRtcCallClick: (MessageItemUI) -> Unit,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onRtcCallClick(msg)
    }
}
