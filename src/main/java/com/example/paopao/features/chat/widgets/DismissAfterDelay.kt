/*
 * Waits 280 ms, then dismisses; if the coroutine is cancelled during the wait, onDismiss is
 * skipped.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.delay

internal suspend fun dismissAfterDelay(onDismiss: () -> Unit) {
    delay(280)
    onDismiss()
}
