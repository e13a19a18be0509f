/*
 * Passes a message item to an optional quote callback; a null callback makes every call do
 * nothing.
 */
package com.example.paopao.features.chat.widgets

import com.example.paopao.features.chat.MessageItemUI

class QuoteAction2(
    private val onQuote: ((MessageItemUI) -> Unit)?
) : (MessageItemUI) -> Unit {
    override fun invoke(item: MessageItemUI) {
        onQuote?.invoke(item)
    }
}
