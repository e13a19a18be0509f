/*
 * Binds one message to an optional red-packet click callback as a no-argument action; a null
 * callback means no effect.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class ChatMessageListRedPacketClick(
    private val onRedPacketClick: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onRedPacketClick?.invoke(msg)
    }
}
