/*
 * Renders a password login page, with background art, a logo, an account-and-password form, a
 * login button, a divider and a quick-login section. The screen's model exposes account, password,
 * visibility, remember-password, login-enabled and logging-in values as observable state. Content
 * collects these values and passes them, with the model's methods as callbacks, into stateless
 * composables. Those composables hold no state of their own, so every edit goes through the model
 * and returns as a new value. The register link opens its screen through the shared AppNavigator
 * and does not use the local Voyager navigator.
 */
package com.example.paopao.features.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.clearFocusOnTap

/**
 * The mode defaults to Normal and is handed to the screen model only when that model is first
 * created.
 */
class PasswordLoginScreen(private val mode: AuthService.LoginMode = AuthService.LoginMode.Normal) :
    Screen {
    @Composable
    override fun Content() {
        // currentOrThrow requires this screen to run inside a Voyager Navigator and throws if none
        // is present in the composition.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps a single model for this screen's lifetime, so the typed
        // account and password survive recomposition, and the lambda runs only once.
        val screenModel = rememberScreenModel { PasswordLoginScreenModel(mode) }
        // Each collectAsState subscription triggers a recomposition of Content whenever its state
        // emits a new value.
        val account by screenModel.account.collectAsState()
        val password by screenModel.password.collectAsState()
        val passwordVisible by screenModel.passwordVisible.collectAsState()
        val rememberPassword by screenModel.rememberPassword.collectAsState()
        val enabled by screenModel.loginEnabled.collectAsState()
        val isLoggingIn by screenModel.isLoggingIn.collectAsState()

        MaterialTheme {
            val focusManager = LocalFocusManager.current
            // The Canvas is declared first and the Column second, so the scrolling content draws
            // on top of the background; clearFocusOnTap receives the focus manager taken from this
            // same theme scope.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.backgroundWhite)
                    .systemBarsPadding()
                    .clearFocusOnTap(focusManager)
            ) {
                // Background Canvas
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Both sizes are in pixels of the full-screen canvas, after system-bar padding
                    // has been applied.
                    val w = size.width
                    val h = size.height
                    // Each brush factory receives the canvas size, and every circle is centred
                    // with radius max(w, h), so it covers all four corners. For example, on a
                    // 1080×2400 canvas the radius is 2400, while each corner lies about 1316 from
                    // the centre (540, 1200). Circles are drawn in list order, so later brushes
                    // paint over earlier ones.
                    AppTheme.Splash.backgroundBrushes.forEach { createBrush ->
                        drawCircle(
                            brush = createBrush(w, h),
                            radius = maxOf(w, h),
                            center = Offset(w / 2, h / 2)
                        )
                    }
                }

                // Content
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The float offset is fixed at zero here, so the logo stays still on this
                    // page.
                    BrandLogoSection(floatOffset = 0f)

                    // The form only displays the values it is given and reports edits back through
                    // the model's method references.
                    LoginForm(
                        account = account,
                        password = password,
                        passwordVisible = passwordVisible,
                        rememberPassword = rememberPassword,
                        onAccountChange = screenModel::onAccountChange,
                        onPasswordChange = screenModel::onPasswordChange,
                        onVisibleChange = screenModel::togglePasswordVisible,
                        onRememberChange = screenModel::toggleRememberPassword
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    // The button is clickable only when the model allows login and no attempt is
                    // running. For example, if enabled is true and isLoggingIn is true, the button
                    // is disabled and shows loading, which blocks a second submission.
                    LoginButton(
                        enabled = enabled && !isLoggingIn,
                        isLoading = isLoggingIn,
                        onClick = { screenModel.onLogin() }
                    )

                    Spacer(modifier = Modifier.height(40.dp))

                    SocialDivider()
                    QuickLoginSection()
                }
            }
        }
    }
}

/**
 * 账号 + 密码表单；底部一行为记住密码勾选与注册入口。
 */
@Composable
private fun LoginForm(
    account: String,
    password: String,
    passwordVisible: Boolean,
    rememberPassword: Boolean,
    onAccountChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onVisibleChange: () -> Unit,
    onRememberChange: () -> Unit
) {
    // The 32dp horizontal padding matches the divider row below, so the form and divider line up
    // at the same margins.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp)) {
        Text(
            text = "手机号码",
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            color = AppTheme.PasswordLogin.Text.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // The visible outline comes from the border modifier, which uses the same 16dp shape as
        // the field. The indicator colours are transparent so no underline appears. The Phone
        // keyboard type only selects the keyboard layout and does not filter the characters
        // entered.
        TextField(
            value = account,
            onValueChange = onAccountChange,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, AppTheme.PasswordLogin.InputField.border, RoundedCornerShape(16.dp)),
            singleLine = true,
            placeholder = { Text("请输入手机号", color = AppTheme.PasswordLogin.Text.placeholder, fontSize = 14.sp) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            shape = RoundedCornerShape(16.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = AppTheme.PasswordLogin.InputField.background,
                unfocusedContainerColor = AppTheme.PasswordLogin.InputField.background,
                cursorColor = AppTheme.PasswordLogin.InputField.focusBorder,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
        Spacer(Modifier.height(20.dp))
        // Password masking is controlled by the passwordVisible flag passed in, and the toggle
        // callback asks the model to flip it.
        PasswordInputField(
            value = password,
            onValueChange = onPasswordChange,
            passwordVisible = passwordVisible,
            onToggleVisibility = onVisibleChange,
            label = "密码",
            placeholder = "请输入密码"
        )
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The whole row, both dot and label, is the tap target, and each tap calls the model's
            // toggle without passing a value.
            Row(modifier = Modifier.clickable(onClick = onRememberChange), verticalAlignment = Alignment.CenterVertically) {
                // When checked, the border and the fill share the checked colour, giving a solid
                // dot. When unchecked, only a border in the border colour is drawn over a
                // transparent fill.
                val checkColor = if (rememberPassword) AppTheme.PasswordLogin.rememberCheckChecked else AppTheme.PasswordLogin.rememberCheckBorder
                Box(
                    Modifier.size(16.dp)
                        .border(1.dp, checkColor, CircleShape)
                        .background(if (rememberPassword) checkColor else Color.Transparent, CircleShape)
                )
                Spacer(Modifier.width(6.dp))
                Text(text = "记住密码", color = AppTheme.PasswordLogin.Text.secondary, fontSize = 13.sp)
            }
            // 注册入口：进入注册模式的 RegisterScreen
            Text(
                text = "注册账号",
                modifier = Modifier.clickable { AppNavigator.push(RegisterScreen(RegisterPageMode.Register)) },
                color = AppTheme.PasswordLogin.Text.link,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/** 表单与快捷登录之间的分隔线 */
@Composable
private fun SocialDivider() {
    // The two dividers each have weight 1f, so they split the width left over after the centred
    // label equally.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalDivider(modifier = Modifier.weight(1f), color = AppTheme.PasswordLogin.dividerColor)
        Text(
            text = "其他登录方式",
            modifier = Modifier.padding(horizontal = 12.dp),
            color = AppTheme.PasswordLogin.dividerText,
            fontSize = 12.sp
        )
        HorizontalDivider(modifier = Modifier.weight(1f), color = AppTheme.PasswordLogin.dividerColor)
    }
}
