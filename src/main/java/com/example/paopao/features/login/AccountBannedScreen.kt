/*
 * Shows the account-banned notice. Its button runs AuthService.handleForcedLogout and then
 * replaces the whole navigation stack with the login screen, both inside one coroutine from a
 * scope bound to the composition.
 */
package com.example.paopao.features.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import kotlinx.coroutines.launch

/**
 * 账号封禁页：服务端返回 423 时由 App 整栈替换进入。
 * 返回登录时只在本地登出（不调服务端登出接口，被封账号的请求仍会得到 423），再回到登录页。
 */
class AccountBannedScreen : Screen {
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        SessionNoticeContent(
            title = "账号已被封禁",
            message = "该账号已被封禁，请联系客服",
            buttonText = "返回登录",
            onClick = {
                scope.launch {
                    // Logout runs first, so the login screen opens only after it returns.
                    AuthService.handleForcedLogout()
                    AppNavigator.replaceAllSafe(LoginScreen())
                }
            }
        )
    }
}
