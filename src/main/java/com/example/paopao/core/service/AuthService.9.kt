package com.example.paopao.core.service

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger

object AuthService {

    /**
     * 带逐级降级的 OpenIM 登录。
     *
     * 流程：
     * 1. SDK 已登录（loginStatus=3）且 userID 一致、state=CONNECTED → 直接复用连接；
     *    否则先 logoutAwait 清掉旧登录态
     * 2. tryLoginOpenIMOnce 登录；返回 1004 → 清除缓存的 IM Token，重新拉取后再登一次
     * 3. 仍失败 → 执行 SDK 全量重启（logoutAwait + 自动 reboot）后重试登录
     * 4. 全部失败 → 静默返回 false（不弹 Toast）
     *
     * @return true 表示登录成功，false 表示全部重试失败
     */
    private suspend fun tryLoginOpenIM(imToken: String): Boolean {
        val userId = AccountManager.currentServerUserId
        // Without a server user ID, return false before any SDK call. The checks below rely on
        // userId being non-empty.
        if (userId.isEmpty()) return false

        // Any loginStatus other than 3 goes straight to a fresh login with no logout.
        if (OpenIMService.loginStatus() == 3) {
            // A throwing currentUserID maps to "", which never equals the non-empty userId, so it
            // takes the logout branch.
            val currentSdkUser = runCatching { OpenIMService.currentUserID() }.getOrDefault("")
            if (currentSdkUser == userId) {
                if (OpenIMService.state == OpenIMService.State.CONNECTED) {
                    // SDK 已登录且 WebSocket 可用，直接复用
                    val logger = AppLogger
                    if (AppConfig.App.debug) println("🟢 [AuthService] OpenIM 已登录且 state=CONNECTED，复用连接 userID=$userId")
                    return true
                }
                val logger = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM loginStatus=3 但 state=${OpenIMService.state}，WebSocket 已断，主动重建连接 userID=$userId")
                // logout 失败也继续往下登录
                runCatching { OpenIMService.logoutAwait() }
            } else {
                val logger = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM 旧登录态残留 oldUserID=$currentSdkUser newUserID=$userId，先 logout 旧会话再重登")
                runCatching { OpenIMService.logoutAwait() }
            }
        }

        var loginToken = imToken
        var attempt = tryLoginOpenIMOnce(userId, loginToken)
        if (attempt.success) return true

        // 1004 = IM Token 已失效 → 清除缓存并重新拉取 Token 后再登一次
        if (attempt.errorCode == 1004) {
            val logger = AppLogger
            if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM 登录失败 code=1004 RecordNotFound，IM Token 已失效，清除缓存并重新拉取 userID=$userId")
            // The cached token is cleared before fetching, so a failed fetch leaves no stale token
            // stored.
            AccountManager.updateImToken("")
            val newToken = ensureImToken(true)
            // An empty refresh result keeps loginToken at the original imToken for the restart
            // retry.
            if (newToken.isEmpty()) {
                val logger2 = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] 1004 但拉取新 IM Token 失败（可能业务 Token 已过期）")
            } else {
                loginToken = newToken
                attempt = tryLoginOpenIMOnce(userId, newToken)
                if (attempt.success) {
                    val logger2 = AppLogger
                    if (AppConfig.App.debug) println("🟢 [AuthService] 1004 刷新 Token 后重登成功 userID=$userId")
                    return true
                }
                val logger2 = AppLogger
                if (AppConfig.App.debug) println("🟡 [AuthService] 1004 刷新 Token 后仍失败 code=${attempt.errorCode}，继续走 SDK 重启重试 userID=$userId")
            }
        }

        // 全量重启 SDK：logoutAwait 后 SDK 自动 reboot，再重新登录一次
        val logger = AppLogger
        if (AppConfig.App.debug) println("🟡 [AuthService] OpenIM 登录失败 (code=${attempt.errorCode})，执行 SDK 全量重启（logoutAwait + 自动 reboot）后重试 userID=$userId")
        // A logout failure is only logged. The final login attempt still runs.
        runCatching { OpenIMService.logoutAwait() }.onFailure { e ->
            val logger2 = AppLogger
            if (AppConfig.App.debug) println("🟡 [AuthService] logoutAwait 异常: ${e.message}")
        }
        // This uses the refreshed token only if the 1004 refresh returned one, otherwise the
        // caller's imToken.
        attempt = tryLoginOpenIMOnce(userId, loginToken)
        return attempt.success
    }
}
