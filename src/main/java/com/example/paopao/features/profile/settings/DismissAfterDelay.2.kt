/*
 * Suspends for 300 ms, then invokes the given dismiss callback.
 */
package com.example.paopao.features.profile.settings

import kotlinx.coroutines.delay

internal suspend fun dismissAfterDelay(onDismiss: () -> Unit) {
    delay(300)
    onDismiss()
}
