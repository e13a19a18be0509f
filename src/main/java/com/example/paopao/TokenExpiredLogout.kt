/*
 * Handles an expired token by trying an IM token refresh before giving up. A false result triggers
 * a forced logout, and the login state is read again afterwards to decide whether the login screen
 * must replace the current navigation.
 */
package com.example.paopao

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.features.login.LoginScreen

// 顶层拷贝：Token 过期强制登出 — 先尝试刷新 IM token 重连，失败再走完整 forced logout
private suspend fun tokenExpiredLogout() {
    val refreshed = AuthService.handleImTokenExpired()
    if (!refreshed) {
        if (AppConfig.App.debug) println("🟡 [App] TokenExpired: IM token 刷新失败，走完整强制登出")
        AuthService.handleForcedLogout()
        // 仍未登录时兜底回到登录页
        if (!AccountManager.isLoggedIn()) {
            AppNavigator.replaceAllSafe(LoginScreen())
        }
    }
}
