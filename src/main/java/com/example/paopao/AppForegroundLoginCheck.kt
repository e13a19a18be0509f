/*
 * Runs a suspend check that calls AuthService steps in order and returns at the first one that
 * succeeds. Only the last step reaches AccountManager and navigation; debug output is printed only
 * when AppConfig.App.debug is set.
 */
package com.example.paopao

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.features.login.LoginScreen

/**
 * App 回前台后的登录状态检查。
 *
 * 三级回退：
 * 1. autoLogin → 成功直接通过
 * 2. handleImTokenExpired（刷新 IM token 重连）→ 成功返回
 * 3. 全部失败 → 走完整强制登出，未登录时跳转登录页
 */
suspend fun autoLoginIm() {
    // Any result other than Success, whatever its subtype, goes to the refresh path.
    when (AuthService.autoLogin()) {
        is AuthService.LoginResult.Success -> {
            if (AppConfig.App.debug) println("🟢 [App] AppForeground autoLogin 成功")
            return
        }
        else -> {
            if (AppConfig.App.debug) println("🟡 [App] AppForeground autoLogin 失败，尝试刷新 IM token 重连")
            // 成功 → 保持登录态；失败 → 完整强制登出。
            val ok = AuthService.handleImTokenExpired()
            // A true result returns here without logging out or navigating.
            if (ok) return
            if (AppConfig.App.debug) println("🟡 [App] AppForeground: IM token 刷新失败，走完整强制登出")
            AuthService.handleForcedLogout()
            // 登出后若已不在登录态，兜底跳登录
            if (!AccountManager.isLoggedIn()) {
                // This runs only if AccountManager no longer reports a login once
                // handleForcedLogout returns.
                AppNavigator.replaceAllSafe(LoginScreen())
            }
            return
        }
    }
}
