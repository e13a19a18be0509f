/*
 * Waits 300 ms, then calls onDismiss; cancelling the coroutine during the wait skips the call.
 */
package com.example.paopao.features.chat.emoji

/**
 * 延迟后关闭底部面板。
 */
suspend fun dismissAfterDelay(onDismiss: () -> Unit) {
    kotlinx.coroutines.delay(300)
    onDismiss()
}
