/*
 * A suspend function object that waits 300 ms and then calls onDismiss; it ignores its scope
 * argument.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class GiftRechargeDismissWithAnimation(
    private val onDismiss: () -> Unit
) : suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        onDismiss()
    }
}
