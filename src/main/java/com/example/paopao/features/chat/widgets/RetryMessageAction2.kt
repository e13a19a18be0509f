/*
 * Fixes one message at construction; each no-argument call hands it to onRetry, or does nothing
 * when null.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class RetryMessageAction2(
    private val onRetry: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke(msg)
    }
}
