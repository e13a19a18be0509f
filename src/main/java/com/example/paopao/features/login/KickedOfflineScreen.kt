/*
 * Shows the forced-offline notice with the caller's message. Its button replaces the whole
 * navigation stack with the login screen, and no logout call is made here.
 */
package com.example.paopao.features.login

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator

/**
 * 被踢下线页：账号在其他设备登录后，App 清理本地会话并整栈替换进入，说明原因并回到登录页。
 */
class KickedOfflineScreen(private val message: String) : Screen {
    @Composable
    override fun Content() {
        SessionNoticeContent(
            title = "下线通知",
            message = message,
            buttonText = "重新登录",
            onClick = { AppNavigator.replaceAllSafe(LoginScreen()) }
        )
    }
}
