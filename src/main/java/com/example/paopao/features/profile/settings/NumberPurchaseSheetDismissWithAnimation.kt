/*
 * Puts off a dismiss callback on the caller's coroutine.
 */
package com.example.paopao.features.profile.settings

import kotlinx.coroutines.delay

// ====================================================================
// 动画和工具函数
// ====================================================================

/**
 * 淡出动画消失 Dialog
 */
private suspend fun dismissWithAnimation(onDismiss: () -> Unit) {
    // 延迟 300ms 后再关闭
    delay(300)
    // Skipped if the coroutine is cancelled during the delay, because delay then throws.
    onDismiss()
}
