/*
 * Binds one message to an optional transfer click callback; each call passes that message, or does
 * nothing if null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class TransferClickAction(
    private val onTransferClick: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onTransferClick?.invoke(msg)
    }
}
