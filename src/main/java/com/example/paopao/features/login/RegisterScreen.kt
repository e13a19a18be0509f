package com.example.paopao.features.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.clearFocusOnTap
import kotlin.math.max

class RegisterScreen(private val mode: RegisterPageMode = RegisterPageMode.Register) : Screen {

    @Composable
    override fun Content() {
        // Created once per composition of this screen and kept across recompositions; mode is
        // fixed per screen instance, so the model never needs recreating for a different mode.
        val model = remember { RegisterScreenModel(mode) }
        // 收集各项状态，供页面各区域复用
        val phoneNumber by model.phoneNumber.collectAsState()
        val verificationCode by model.verificationCode.collectAsState()
        val isCountingDown by model.isCountingDown.collectAsState()
        val countdownSeconds by model.countdownSeconds.collectAsState()
        val password by model.password.collectAsState()
        val passwordVisible by model.passwordVisible.collectAsState()
        val confirmPassword by model.confirmPassword.collectAsState()
        val isAgreementChecked by model.isAgreementChecked.collectAsState()
        val actionEnabled by model.actionEnabled.collectAsState()
        val isSubmitting by model.isSubmitting.collectAsState()

        MaterialTheme {
            // 点击空白区域时收起输入法
            val focusManager = LocalFocusManager.current
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.backgroundWhite)
                    .systemBarsPadding()
                    .clearFocusOnTap(focusManager),
                contentAlignment = Alignment.TopStart
            ) {
                // 注册页里的渐变光斑装饰
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val width = size.width
                    val height = size.height
                    // Each factory receives the canvas size, and brushes are painted in list
                    // order, later ones on top. A radius of max(width, height) from the centre
                    // always reaches the corners. For example, 400x800 gives a radius of 800
                    // against a half-diagonal of about 447, so the whole canvas is covered.
                    AppTheme.Splash.backgroundBrushes.forEach { brushFactory ->
                        drawCircle(
                            brush = brushFactory(width, height),
                            radius = max(width, height),
                            center = Offset(width / 2f, height / 2f)
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 24.dp, vertical = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PageHeader(mode = mode)
                    Spacer(Modifier.height(36.dp))
                    PhoneInputField(
                        value = phoneNumber,
                        onValueChange = model::onPhoneNumberChange
                    )
                    Spacer(Modifier.height(20.dp))
                    SmsCodeInputField(
                        value = verificationCode,
                        onValueChange = model::onVerificationCodeChange,
                        isCountingDown = isCountingDown,
                        countdownSeconds = countdownSeconds,
                        onSendCode = model::sendSmsCode
                    )
                    Spacer(Modifier.height(20.dp))
                    PasswordInputField(
                        value = password,
                        onValueChange = model::onPasswordChange,
                        visible = passwordVisible,
                        onToggleVisible = model::togglePasswordVisible,
                        label = when (mode) {
                            RegisterPageMode.Register -> "设置密码"
                            RegisterPageMode.ForgotPassword -> "新密码"
                        },
                        placeholder = "请输入8-16位密码"
                    )
                    // Only registration asks for confirmation; the reset flow shows a single
                    // password field.
                    if (mode == RegisterPageMode.Register) {
                        Spacer(Modifier.height(20.dp))
                        ConfirmPasswordInputField(
                            value = confirmPassword,
                            onValueChange = model::onConfirmPasswordChange
                        )
                    }
                    Spacer(Modifier.height(28.dp))
                    ActionButton(
                        enabled = actionEnabled && !isSubmitting,
                        isSubmitting = isSubmitting,
                        text = when (mode) {
                            RegisterPageMode.Register -> "立即注册"
                            RegisterPageMode.ForgotPassword -> "重置密码"
                        },
                        gradientColors = AppTheme.Register.brandGradientColors,
                        shadowColor = AppTheme.Register.Button.shadowColor,
                        disabledBackground = AppTheme.Register.Button.disabledBackground,
                        disabledTextColor = AppTheme.Register.Button.disabledText,
                        onClick = { model.onAction() }
                    )
                    Spacer(Modifier.height(36.dp))
                    // In Register mode this adds to the 36dp above, giving 60dp before the
                    // agreement. The reset page has no agreement section.
                    if (mode == RegisterPageMode.Register) {
                        Spacer(Modifier.height(24.dp))
                        AgreementSection(
                            isChecked = isAgreementChecked,
                            onToggle = model::toggleAgreement
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}
