/*
 * Captures one message so a nullable retry callback can fire as a no-argument click; a null
 * callback does nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class RetryClick37(
    private val onRetry: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI,
) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke(msg)
    }
}
