/*
 * Binds one message to an optional retry callback; each call passes it on, or does nothing if
 * null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class RetryAction(
    private val onRetry: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke(msg)
    }
}
