package com.example.paopao.features.profile.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.MineApi
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.network.ApiSigning
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.LocalHapticTrigger

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

import kotlin.math.roundToInt

/**
 * 设置支付密码页面
 */
class SetPayPasswordScreen(
    private val phone: String,
) : Screen {

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        val haptic = LocalHapticTrigger.current
        val focusManager = LocalFocusManager.current

        var smsCode by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        var confirmPassword by remember { mutableStateOf("") }

        // 验证码倒计时（秒）
        var codeCountdown by remember { mutableIntStateOf(0) }
        var isSendingCode by remember { mutableStateOf(false) }
        var isSubmitting by remember { mutableStateOf(false) }
        var errorMessage by remember { mutableStateOf<String?>(null) }
        var successMessage by remember { mutableStateOf<String?>(null) }

        // 密码输入框震动动画
        val shakeOffset = remember { Animatable(0f) }

        LaunchedEffect(codeCountdown) {
            if (codeCountdown > 0) {
                delay(1000)
                codeCountdown--
            }
        }

        val onSendCode: () -> Unit = {
            if (codeCountdown == 0 && !isSendingCode) {
                isSendingCode = true
                errorMessage = null
                scope.launch {
                    try {
                        val params: Map<String, Any?> = mapOf(
                            "phone" to phone,
                            "type" to "setPayPass"
                        )
                        val response = ToolsRequest.post("/auth/sendCode", params)
                        // 开始倒计时
                        codeCountdown = 60
                        if (response.isSuccess()) {
                            val json = response.getJson() as Map<String, JsonElement>
                            val code = json["verifyCode"]?.jsonPrimitive?.content
                            if (!code.isNullOrEmpty()) {
                                smsCode = code
                            }
                        }
                    } catch (e: Exception) {
                        errorMessage = "验证码发送失败: ${e.message}"
                    } finally {
                        isSendingCode = false
                    }
                }
            }
        }

        val onSubmit: () -> Unit = {
            if (!isSubmitting) {
                haptic()
                focusManager.clearFocus()

                if (smsCode.length < 4) {
                    errorMessage = "请输入正确的短信验证码"
                } else if (password.length != 6) {
                    errorMessage = "请输入6位支付密码"
                } else if (password != confirmPassword) {
                    // 两次密码不一致时震动
                    scope.launch {
                        triggerShake(shakeOffset)
                    }
                    errorMessage = "两次输入的密码不一致"
                    confirmPassword = ""
                } else {
                    isSubmitting = true
                    errorMessage = null
                    scope.launch {
                        try {
                            val md5 = ApiSigning.md5(password)
                            MineApi.setPayPass(smsCode, md5)
                            successMessage = "支付密码设置成功"
                            haptic()
                            // 延迟返回
                            delay(800)
                            AppNavigator.pop()
                        } catch (e: Exception) {
                            AppLogger.e("SetPayPass", "设置支付密码异常: ${e.message}")
                            triggerShake(shakeOffset)
                            errorMessage = "设置失败: ${e.message}"
                        } finally {
                            isSubmitting = false
                        }
                    }
                }
            }
        }

        val isButtonEnabled = smsCode.length >= 4 && password.length == 6 && confirmPassword.length == 6 && !isSubmitting

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(scrollState)
            ) {
                TopBar()

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 提示文案
                    Text(
                        text = "为保障资金安全，请先设置支付密码",
                        color = TextTertiary,
                        fontSize = 14.sp,
                    )

                    Spacer(Modifier.height(28.dp))

                    // 成功消息
                    if (successMessage != null) {
                        SuccessBanner(successMessage!!)
                        Spacer(Modifier.height(16.dp))
                    }

                    // 手机号（只读）
                    PhoneDisplay(phone = phone)
                    Spacer(Modifier.height(20.dp))

                    // 验证码
                    SmsCodeRow(
                        value = smsCode,
                        onValueChange = { if (it.length <= 6) smsCode = it.filter { c -> c.isDigit() } },
                        countdown = codeCountdown,
                        isSending = isSendingCode,
                        onSendClick = onSendCode,
                    )

                    Spacer(Modifier.height(24.dp))

                    // 新密码
                    Text("支付密码", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = TextPrimary, modifier = Modifier.align(Alignment.Start))
                    Spacer(Modifier.height(10.dp))
                    Box(
                        modifier = Modifier.offset { IntOffset(shakeOffset.value.roundToInt(), 0) }
                    ) {
                        PasswordField(
                            value = password,
                            placeholder = "请输入6位密码",
                            onValueChange = { input ->
                                if (input.length <= 6) {
                                    password = input.filter { it.isDigit() }
                                    errorMessage = null
                                }
                            },
                        ) {}
                    }

                    Spacer(Modifier.height(20.dp))

                    // 确认密码
                    Text("确认密码", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = TextPrimary, modifier = Modifier.align(Alignment.Start))
                    Spacer(Modifier.height(10.dp))
                    PasswordField(
                        value = confirmPassword,
                        placeholder = "请再次输入密码",
                        onValueChange = { input ->
                            if (input.length <= 6) {
                                confirmPassword = input.filter { it.isDigit() }
                                errorMessage = null
                            }
                        },
                    ) {}

                    if (errorMessage != null) {
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = errorMessage!!,
                            color = ErrorRed,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                        )
                    }

                    Spacer(Modifier.height(32.dp))

                    val buttonInteractionSource = remember { MutableInteractionSource() }

                    // 确认设置按钮
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(if (isButtonEnabled) WalletBlueGradient else Brush.verticalGradient(listOf(Color(0xFFD1D5DB), Color(0xFFD1D5DB))))
                            .clickable(
                                interactionSource = buttonInteractionSource,
                                indication = null,
                                enabled = isButtonEnabled,
                                onClick = { onSubmit() },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (isSubmitting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(22.dp),
                                color = Color.White,
                                strokeWidth = 2.5.dp,
                            )
                        } else {
                            Text(
                                "确认设置",
                                color = if (isButtonEnabled) Color.White else Color(0xFF9CA3AF),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }

                    Spacer(Modifier.height(40.dp))
                }
            }
        }
    }
}
