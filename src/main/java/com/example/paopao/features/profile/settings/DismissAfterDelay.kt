/*
 * Suspends the caller for 300 ms, then calls onDismiss; cancellation during the wait skips the
 * call.
 */
package com.example.paopao.features.profile.settings

import kotlinx.coroutines.delay

/** 等待 300ms 后关闭弹窗 */
private suspend fun dismissAfterDelay(onDismiss: () -> Unit) {
    delay(300)
    onDismiss()
}
