package com.example.paopao.core.service

import kotlinx.coroutines.delay

/**
 * 每 100ms 轮询一次 loginStatus，直到其为 -1 或 1；读取失败按 -1 处理。
 */
internal suspend fun logoutAwaitOk(): Boolean {
    // Only ever returns true. Any other status keeps it waiting, with no timeout.
    while (true) {
        val st = runCatching { OpenIMService.loginStatus() }.getOrDefault(-1)
        if (st == -1 || st == 1) return true
        delay(100)
    }
}
