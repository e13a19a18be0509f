/*
 * Writes each step of a forced logout after token expiry as one log line under a shared tag: a
 * warning for the expiry, info lines for the rest.
 */
package com.example.paopao

import com.example.paopao.core.util.AppLogger

/**
 * 记录强制登出（Token 过期）流程的各步，写入日志。
 */
object DeviceInfoProvider {

    private const val TAG = "DeviceInfoProvider"

    fun updateTokenExpired(code: Int, reason: String) = AppLogger.w(TAG) { "token expired code=$code reason=$reason" }

    fun onAppEventFired(event: String) = AppLogger.i(TAG) { "app event fired: $event" }

    fun onLogoutCleanupDone() = AppLogger.i(TAG) { "logout cleanup done" }
}
