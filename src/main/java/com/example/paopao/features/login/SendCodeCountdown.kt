/*
 * Lowers the shared count by one each second until zero, e.g. 60 ends after about 60 seconds.
 */
package com.example.paopao.features.login

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.delay

class SendCodeCountdown(
    private val countdown: MutableIntState,
) {
    suspend fun run() {
        while (countdown.value > 0) {
            delay(1000)
            countdown.value -= 1
        }
    }
}
