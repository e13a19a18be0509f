/*
 * Each call builds a new handler that logs the uncaught throwable to CrashLogger under the tag
 * "Coroutine".
 */
package com.example.paopao.core.crash

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 全局异常处理：协程中未捕获的异常记入 [CrashLogger]，不再抛出。
 */
object GlobalCrashHandler {
    fun coroutineHandler(): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> CrashLogger.log("Coroutine", throwable) }
}
