package com.example.paopao.features.chat

import kotlinx.coroutines.delay

/**
 * onDismiss runs only after 300 ms; cancellation during the wait skips it.
 */
private suspend fun dismissAfterAnimation(onDismiss: () -> Unit) {
    // 延迟 300ms 等待底部面板收起动画完成，再回调 onDismiss
    delay(300)
    onDismiss()
}
