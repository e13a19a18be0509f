/*
 * Forwards the received message to a nullable quote callback, or does nothing when none was
 * supplied.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

private class QuoteAction40(
    private val onQuote: ((MessageItemUI) -> Unit)?,
) : (MessageItemUI) -> Unit {
    override fun invoke(it: MessageItemUI) {
        onQuote?.invoke(it)
    }
}
