/*
 * Waits 200 ms, then invokes the supplied video call callback.
 */
package com.example.paopao.features.chat

import kotlinx.coroutines.delay

internal suspend fun videoCallAfterDelay(onVideoCall: () -> Unit) {
    // 延迟 200ms 后再发起视频拨号
    delay(200L)
    onVideoCall()
}
