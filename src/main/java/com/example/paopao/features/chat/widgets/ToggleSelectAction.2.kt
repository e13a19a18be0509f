package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class ToggleSelectAction(
    private val onToggleSelect: ((String) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    /**
     * Only the clientMsgID reaches onToggleSelect; a null callback does nothing.
     */
    override fun invoke() {
        onToggleSelect?.invoke(msg.clientMsgID)
    }
}
