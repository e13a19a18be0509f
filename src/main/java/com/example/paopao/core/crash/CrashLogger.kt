/*
 * Passes the tag and throwable unchanged to AppLogger.crash.
 */
package com.example.paopao.core.crash

import com.example.paopao.core.util.AppLogger

/**
 * 崩溃日志：始终输出（Debug/Release 均记录），附异常堆栈。
 */
object CrashLogger {
    fun log(tag: String, throwable: Throwable) = AppLogger.crash(tag, throwable)
}
