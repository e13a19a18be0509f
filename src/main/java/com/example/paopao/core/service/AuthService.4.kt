package com.example.paopao.core.service

import com.example.paopao.api.AuthApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.delay

object AuthService {
    @Volatile private var _isLoggingOut = false

    suspend fun handleImTokenExpired(): Boolean {
        dlog("🟡 [AuthService] handleImTokenExpired: OpenIM token 过期，尝试刷新重连")
        
        // 步骤 0: 强制断开旧连接
        try { OpenIMService.logoutAwait() } catch (e: Throwable) {
            dlog("🟡 [AuthService] handleImTokenExpired logoutAwait 异常: ${e.message}")
        }

        // 最多重试 3 次，间隔 2s
        repeat(3) { attempt ->
            // 步骤 1: 如果 logout 已开始执行，中断重试
            if (_isLoggingOut) {
                dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}: 检测到 logout 已在执行中，中断重试")
                // Returns from the whole function, not just this attempt, because repeat is
                // inline.
                return false
            }

            val newImToken = try {
                AuthApi.getImToken().also { if (it.isEmpty()) throw Exception("服务端返回空 IM token") }
            } catch (e: Exception) {
                dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}/3: IM Token 拉取失败 → ${e.message}")
                if (!AccountManager.isLoggedIn()) {
                    dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}: 已不在登录态（业务 token 已失效），放弃重试")
                    return false
                }
                if (attempt < 2) { dlog("🟢 [AuthService] handleImTokenExpired 网络未就绪，2000ms 后重试..."); delay(2000); }
                // Skips to the next attempt. The wait already happened above, so a failure on the
                // last attempt does not wait.
                return@repeat
            }

            AccountManager.updateImToken(newImToken)
            val loginSuccess = tryLoginOpenIM(newImToken)

            if (loginSuccess) {
                dlog("🟢 [AuthService] handleImTokenExpired: attempt ${attempt + 1}/3 刷新重连成功")
                return true
            } else {
                dlog("🟡 [AuthService] handleImTokenExpired attempt ${attempt + 1}/3: IM token 已刷新但 OpenIM 登录失败")
            }

            // Three attempts with waits only between them add at most 4000ms of delay.
            if (attempt < 2) delay(2000)
        }

        dlog("🟡 [AuthService] handleImTokenExpired: 3 次重试均失败")
        return false
    }

    suspend fun handleForcedLogout() {
        // 并发防护：如果已有 logout 在执行，跳过重复触发
        if (_isLoggingOut) {
            dlog("🟡 [AuthService] handleForcedLogout 跳过：logout 已在执行中")
            return
        }
        // handleImTokenExpired checks this before each attempt and stops retrying.
        _isLoggingOut = true
        try {
            doHandleForcedLogout()
        } finally {
            // Reset in finally so a throwing logout does not block every later logout and refresh.
            _isLoggingOut = false
        }
    }

}
