/*
 * Shows a session-expired notice with the given message, then goes to the login screen after a
 * 2000 ms delay or when the button is tapped, whichever comes first.
 */
package com.example.paopao.features.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import kotlinx.coroutines.delay

/**
 * 会话失效过渡页：登录过期（或会话异常中断）后，App 清理本地会话并整栈替换进入。
 * 显示原因，约 2 秒后（或点按按钮时）进入登录页。
 */
class CrashSplashScreen(private val message: String) : Screen {
    @Composable
    override fun Content() {
        // Keyed on Unit, the effect starts once when the screen enters composition, and it is
        // cancelled with it if the screen leaves composition before the delay ends.
        LaunchedEffect(Unit) {
            delay(2000)
            AppNavigator.replaceAllSafe(LoginScreen())
        }
        SessionNoticeContent(
            title = "会话已失效",
            message = message,
            buttonText = "重新登录",
            onClick = { AppNavigator.replaceAllSafe(LoginScreen()) }
        )
    }
}
