/*
 * Turns OpenIMService's callback-based login into a suspend call that yields one ImLoginAttempt.
 * When the callback fires, it measures the time elapsed since the caller's mark. It logs that time
 * under the AuthService tag when debug is on, then resumes the coroutine. A failed attempt carries
 * an error code taken from the callback message.
 */
package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.TimeSource

private fun AppLogger.openIMLoginInfo(text: String) {
    if (AppConfig.App.debug) println("🟢 [AuthService] $text")
}

private fun AppLogger.openIMLoginWarn(text: String) {
    if (AppConfig.App.debug) println("🟡 [AuthService] $text")
}

/**
 * 将 OpenIM 单次登录 callback 结果转换为 `ImLoginAttempt`。
 */
internal suspend fun awaitOpenIMLogin(
    userId: String,
    imToken: String,
    startedAt: TimeSource.Monotonic.ValueTimeMark,
): AuthService.ImLoginAttempt = suspendCoroutine { continuation ->
    OpenIMService.login(userId, imToken) { success, msg ->
        val elapsedMs = startedAt.elapsedNow().inWholeMilliseconds
        if (success) {
            AppLogger.openIMLoginInfo("OpenIM 登录成功 耗时=${elapsedMs}ms")
            continuation.resume(AuthService.ImLoginAttempt(true))
        } else {
            // A null message is passed on as an empty string, so code extraction still runs.
            val code = AuthService.extractOpenIMErrorCode(msg.orEmpty())
            AppLogger.openIMLoginWarn("OpenIM 登录失败 耗时=${elapsedMs}ms code=$code msg=$msg")
            continuation.resume(AuthService.ImLoginAttempt(false, code))
        }
    }
}
