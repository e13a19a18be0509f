package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class ToggleSelectAction(
    private val onToggleSelect: ((String) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    /**
     * A null callback makes this a no-op. Selection is keyed by clientMsgID.
     */
    override fun invoke() = onToggleSelect?.invoke(msg.clientMsgID) ?: Unit
}
