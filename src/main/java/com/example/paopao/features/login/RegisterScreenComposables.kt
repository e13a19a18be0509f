/*
 * Supplies ready-made composable lambdas for the register screen: placeholder texts for the phone,
 * verification-code and confirm-password input fields, and the agreement notice shown under the
 * form. The agreement notice is an extension on FlowRowScope, so it can only be invoked inside a
 * FlowRow, where each of its Text pieces is laid out as a separate item and wraps to the next line
 * when the row runs out of width. All colours come from AppTheme.Register.Text, and the two
 * bracketed titles are the only tappable parts.
 */
package com.example.paopao.features.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.webview.WebViewScreen

/**
 * 注册页 UI 组件类。
 * 将可复用的静态文字 UI 区域提取为 @Composable 函数。
 */
internal object RegisterScreenComposables {

    // ── Placeholder: 手机号输入框 ───────────────────────────────────────
    val phonePlaceholder: @Composable () -> Unit = {
        Text(
            text = "请输入您的手机号",
            color = AppTheme.Register.Text.placeholder,
            fontSize = 14.sp
        )
    }

    // ── Placeholder: 验证码输入框 ────────────────────────────────────────
    val codePlaceholder: @Composable () -> Unit = {
        Text(
            text = "验证码",
            color = AppTheme.Register.Text.placeholder,
            fontSize = 15.sp
        )
    }

    // ── Placeholder: 确认密码输入框 ──────────────────────────────────────
    val confirmPasswordPlaceholder: @Composable () -> Unit = {
        Text(
            text = "请再次输入密码",
            color = AppTheme.Register.Text.placeholder,
            fontSize = 14.sp
        )
    }

    // ── 协议文字说明 ───────────────────────────────────────────────────
    val agreementText: @Composable FlowRowScope.() -> Unit = {
        Text(
            text = "已阅读并同意 ",
            color = AppTheme.Register.Text.secondary,
            fontSize = 11.sp
        )
        Text(
            text = "《用户服务协议》",
            color = AppTheme.Register.Text.link,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            // 无点击波纹效果
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Each tap pushes a new WebViewScreen for AppConfig.Privacy.serviceHost onto
                // AppNavigator, titled with the same agreement name the link shows. The remembered
                // interaction source combined with indication = null is what removes the ripple
                // while keeping the text clickable.
                AppNavigator.push(
                    WebViewScreen(
                        AppConfig.Privacy.serviceHost,
                        title = "用户服务协议"
                    )
                )
            }
        )
        Text(
            text = " 和 ",
            color = AppTheme.Register.Text.secondary,
            fontSize = 11.sp
        )
        Text(
            text = "《隐私政策》",
            color = AppTheme.Register.Text.link,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Mirrors the service-agreement handler, but opens AppConfig.Privacy.privacyHost
                // with the privacy-policy title. Its own remembered interaction source keeps press
                // state separate from the first link.
                AppNavigator.push(
                    WebViewScreen(
                        AppConfig.Privacy.privacyHost,
                        title = "隐私政策"
                    )
                )
            }
        )
        Text(
            text = "。我们会保护您的个人隐私安全。",
            color = AppTheme.Register.Text.secondary,
            fontSize = 11.sp
        )
    }
}
