/*
 * Callable wrapper that forwards to the model's clearQuote with no arguments.
 */
package com.example.paopao.features.chat

private class ClearQuoteReference(private val model: ChatScreenModel) {
    operator fun invoke() = model.clearQuote()
}
