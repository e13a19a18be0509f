/*
 * Waits 300 ms while suspended, then calls the dismiss callback; if the coroutine is cancelled
 * during the delay, the callback never runs.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.delay

internal class GiftBottomSheetDismissAction(
    private val onDismiss: () -> Unit,
) {
    
    suspend fun dismiss() {
        delay(300)
        onDismiss()
    }
}
