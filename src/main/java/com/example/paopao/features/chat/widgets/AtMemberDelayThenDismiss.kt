/*
 * Suspends for 300 ms, then calls onDismiss, so it must run inside a coroutine.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.delay

private suspend fun delayThenDismiss(onDismiss: () -> Unit) {
    delay(300)
    onDismiss()
}
