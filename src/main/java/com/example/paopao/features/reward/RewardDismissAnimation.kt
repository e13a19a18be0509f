/*
 * Waits 280 milliseconds, then calls onDismiss; cancelling the coroutine during the wait skips the
 * call.
 */
package com.example.paopao.features.reward

import kotlinx.coroutines.delay

suspend fun awaitRewardDismissAnimation(onDismiss: () -> Unit) {
    delay(280)
    onDismiss()
}
