/*
 * Callable that calls the model's sendMessage on every invocation, taking no arguments.
 */
package com.example.paopao.features.chat

private class SendMessageReferenceB(private val model: ChatScreenModel) {
    operator fun invoke() = model.sendMessage()
}
