/*
 * Waits 200 ms, then calls the red packet click callback, unless the coroutine is cancelled first.
 */
package com.example.paopao.features.chat.widgets

import kotlinx.coroutines.delay

internal suspend fun redPacketClickAfterDelay(onRedPacketClick: () -> Unit) {
    delay(200)
    onRedPacketClick()
}
