/*
 * Runs three recovery steps in a fixed order when the app returns to the foreground, and stops at
 * the first one that succeeds.
 */
package com.example.paopao

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.features.login.LoginScreen

// 顶层拷贝：App 回到前台 — 先 autoLogin 重连，失败再 handleImTokenExpired，再失败走 forced logout
suspend fun reconnectWithAutoLogin() {
    val autoLoginResult = AuthService.autoLogin()
    // Any result other than Success falls through to the token refresh.
    if (autoLoginResult is AuthService.LoginResult.Success) {
        if (AppConfig.App.debug) println("🟢 [App] AppForeground autoLogin 重连成功")
        return
    }
    if (AppConfig.App.debug) println("🟡 [App] AppForeground autoLogin 重连失败，尝试刷新 IM token 重连")
    val tokenOk = AuthService.handleImTokenExpired()
    if (!tokenOk) {
        if (AppConfig.App.debug) println("🟡 [App] AppForeground: IM token 刷新失败，走完整强制登出")
        // This runs only when both auto-login and the token refresh have failed.
        AuthService.handleForcedLogout()
        // 仍未登录时兜底回到登录页
        if (!AccountManager.isLoggedIn()) {
            AppNavigator.replaceAllSafe(LoginScreen())
        }
    }
}
