/*
 * Wraps a nullable delete callback as a message handler that does nothing when the callback is
 * null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

internal class DeleteClick(private val onDelete: ((MessageItemUI) -> Unit)?) :
    (MessageItemUI) -> Unit {
    override fun invoke(message: MessageItemUI) = onDelete?.invoke(message) ?: Unit
}
