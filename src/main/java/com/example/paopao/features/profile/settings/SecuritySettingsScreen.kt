package com.example.paopao.features.profile.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog

/**
 * 账号安全：手机号、登录密码、注销账号，以及退出登录。
 */
class SecuritySettingsScreen : Screen {

    @Composable
    override fun Content() {
        val model = rememberScreenModel { SecuritySettingsScreenModel() }
        val user by model.user.collectAsState()
        var showLogoutDialog by remember { mutableStateOf(false) }

        ProfileScreen(
            title = "账号安全",
            onBack = { AppNavigator.pop() },
        ) {
            item {
                SettingsCardBox {
                    SettingsArrowItem(title = "手机号", value = model.maskPhone(user?.phone).orEmpty()) { AppNavigator.push(PhoneChangeScreen()) }
                    SettingsRowDivider()
                    SettingsArrowItem(title = "登录密码") { AppNavigator.push(PasswordChangeScreen()) }
                    SettingsRowDivider()
                    SettingsArrowItem(title = "注销账号", titleColor = SettingsTheme.Danger.primary) { AppNavigator.push(AccountDeletionScreen()) }
                }
            }
            item { ProfileSpacer(height = 16.dp) }
            item {
                SettingsCardBox {
                    SettingsArrowItem(title = "退出登录", titleColor = SettingsTheme.Danger.primary) { showLogoutDialog = true }
                }
            }
        }

        if (showLogoutDialog) {
            IosConfirmDialog(
                title = "退出登录",
                message = "确定要退出当前账号吗？",
                confirmText = "退出",
                confirmColor = SettingsTheme.Dialog.confirmDanger,
                onDismiss = { showLogoutDialog = false },
                onConfirm = {
                    showLogoutDialog = false
                    model.logout()
                },
            )
        }
    }
}
