/*
 * Waits 200 ms, then invokes the supplied voice call callback.
 */
package com.example.paopao.features.chat

import kotlinx.coroutines.delay

internal suspend fun voiceCallAfterDelay(onVoiceCall: () -> Unit) {
    // 延迟 200ms 后再发起语音拨号
    delay(200L)
    onVoiceCall()
}
