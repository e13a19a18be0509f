/*
 * Fixes one message at construction so each no-argument call hands it to onRetry; a null onRetry
 * ignores calls.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

/**
 * 操作回调适配类（实现 () -> Unit）
 */
class RetryMessageAction(
    private val onRetry: ((MessageItemUI) -> Unit)?,
    private val msg: MessageItemUI
) : () -> Unit {
    override fun invoke() {
        onRetry?.invoke(msg)
    }
}
