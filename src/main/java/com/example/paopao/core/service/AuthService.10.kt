package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import kotlin.time.TimeSource
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object AuthService {

    // ==================== 结果类型定义 ====================

    /** 登录结果 */
    sealed class LoginResult {
        data object Success : LoginResult()
        data class Error(val message: String) : LoginResult()
        data class NeedBindPhone(
            val tempToken: String,
            val accountId: String,
            val loginType: AccountManager.LoginType
        ) : LoginResult()
        data object Banned : LoginResult()
    }

    /** 登录模式：正常登录 vs 添加账号 */
    enum class LoginMode { Normal, AddAccount }

    /** 注册结果 */
    sealed class RegisterResult {
        data object Success : RegisterResult()
        data class Error(val message: String) : RegisterResult()
    }

    /** 忘记密码结果 */
    sealed class ForgotPasswordResult {
        data object Success : ForgotPasswordResult()
        data class Error(val message: String) : ForgotPasswordResult()
    }

    /** 发送验证码结果 */
    sealed class SendCodeResult {
        data class Success(
            val verifyCode: String = ""
        ) : SendCodeResult()
        data class Error(val message: String) : SendCodeResult()
    }

    // ==================== 内部方法 ====================

    private data class ImLoginAttempt(val success: Boolean, val errorCode: Int = 0)

    /** 单次 IM 登录尝试（15s 超时） */
    private suspend fun tryLoginOpenIMOnce(userId: String, imToken: String): ImLoginAttempt {
        if (AppConfig.App.debug) {
            // Only the token length is logged, never the token itself.
            logInfo( "🟢 [AuthService] OpenIM 登录: userID=$userId tokenLen=${imToken.length}")
        }
        /**
         * Monotonic time keeps the logged duration unaffected by wall-clock changes.
         */
        val mark = TimeSource.Monotonic.markNow()
        return try {
            withTimeout(15_000L) {
                try {
                    val ok = IMManager.login(userId = userId, imToken = imToken)
                    val dur = mark.elapsedNow().inWholeMilliseconds
                    if (ok) {
                        if (AppConfig.App.debug) logInfo( "🟢 [AuthService] OpenIM 登录成功 (${dur}ms)")
                    } else {
                        // A false result is logged even outside debug builds.
                        logInfo( "🟡 [AuthService] OpenIM 登录返回 false (${dur}ms)")
                    }
                    ImLoginAttempt(ok)
                } catch (imErr: Exception) {
                    // 超时交给外层处理
                    if (imErr is TimeoutCancellationException) throw imErr
                    val dur = mark.elapsedNow().inWholeMilliseconds
                    val msg = imErr.message.orEmpty()
                    val code = extractOpenIMErrorCode(msg)
                    if (AppConfig.App.debug) logInfo( "🟡 [AuthService] OpenIM 登录异常 code=$code (${dur}ms): $msg")
                    ImLoginAttempt(false, code)
                }
            }
        } catch (e: TimeoutCancellationException) {
            if (AppConfig.App.debug) logInfo( "🟡 [AuthService] OpenIM 登录超时 (15s)")
            // -1 marks a timeout, kept apart from 0, which means no numeric code could be read
            // from the exception message.
            ImLoginAttempt(false, -1)
        }
    }

    /** 仅从 OpenIM 错误中提取数字码（不按关键词映射） */
    internal fun extractOpenIMErrorCode(msg: String): Int {
        // A message that is purely a number is taken as the code.
        msg.toIntOrNull()?.let { return it }
        // Takes a 4–5 digit run followed by "]", ":" or whitespace, e.g. "[10102]: token expired"
        // gives 10102. A code that ends the message with nothing after it only matches when it is
        // the whole message.
        Regex("[\\[\\s]*?(\\d{4,5})[\\]:\\s]").find(msg)?.let { m ->
            m.groupValues[1].toIntOrNull()?.let { return it }
        }
        // 0 means no code was found.
        return 0
    }

}
