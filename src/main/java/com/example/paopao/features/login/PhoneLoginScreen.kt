package com.example.paopao.features.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.core.service.AuthService
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.clearFocusOnTap

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.CloseCircle

/**
 * 泡泡应用 · 手机号登录页面
 *
 * 视觉：
 *   - 白色背景 + 多彩泡泡晕影
 *   - Logo 浮动动画
 *
 * 功能：
 *   - 手机号输入
 *   - 验证码输入 + 发送按钮（倒计时）
 *   - 协议勾选
 *   - 确定登录
 *   - 三方登录区域
 */
class PhoneLoginScreen(private val mode: AuthService.LoginMode = AuthService.LoginMode.Normal) : Screen {

    override val key: String
        get() = super<Screen>.key

    @Composable
    override fun Content() {
        // Throws if no Navigator is provided above this screen.
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once for this screen with the mode passed in. mode is a val, so it
        // stays fixed for the model's lifetime.
        val model = rememberScreenModel { PhoneLoginScreenModel(mode) }

        // ── 状态收集 ──
        val phoneNumber by model.phoneNumber.collectAsState()
        val smsCode by model.smsCode.collectAsState()
        val isCountingDown by model.isCountingDown.collectAsState()
        val countdownSeconds by model.countdownSeconds.collectAsState()
        val isAgreementChecked by model.isAgreementChecked.collectAsState()
        val loginEnabled by model.loginEnabled.collectAsState()
        val isLoggingIn by model.isLoggingIn.collectAsState()
        val inlineError by model.inlineError.collectAsState()

        // ── Logo 浮动动画 ──
        val infiniteTransition = rememberInfiniteTransition(label = "logoFloat")
        // The value moves from 0 to -12 in 1800 ms and back in another 1800 ms, so one full cycle
        // takes 3.6 s.
        val logoFloat by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = -12f,
            animationSpec = infiniteRepeatable(
                animation = tween(1800, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ), label = "floatY"
        )

        MaterialTheme {
            val focusManager = LocalFocusManager.current

            // The background comes before systemBarsPadding, so white also fills the area behind
            // the system bars. The Canvas and the content below are laid out inside the padded
            // area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.backgroundWhite)
                    .systemBarsPadding()
                    .clearFocusOnTap(focusManager),
                contentAlignment = Alignment.TopStart
            ) {
                // ── 1. 多彩泡泡晕影背景（复用 splash 的 backgroundBrushes）──
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val w = size.width
                    val h = size.height
                    // Brushes are drawn in list order, so later entries paint over earlier ones.
                    AppTheme.Splash.backgroundBrushes.forEach { brushFunc ->
                        val brush = brushFunc(w, h)
                        // The radius is the larger side and the circle is centred, so it always
                        // covers the whole canvas. For example, on a 400×800 canvas the radius is
                        // 800, while the corners are only about 447 from the centre.
                        drawCircle(brush = brush, radius = maxOf(w, h), center = Offset(w / 2, h / 2))
                    }
                }

                // ── 2. 内容区 ──
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState(), reverseScrolling = false),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(48.dp))

                    // ── 内联错误提示 ──
                    AnimatedVisibility(
                        visible = inlineError != null,
                        enter = fadeIn(tween(200)) + slideInVertically(tween(200)) { -it / 2 },
                        exit = fadeOut(tween(150)) + slideOutVertically(tween(150)) { -it / 2 }
                    ) {
                        // inlineError is a delegated property and cannot be smart-cast, so it is
                        // re-read here. During the exit animation it is already null, so the box
                        // draws nothing while fading out.
                        inlineError?.let { msg ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp, vertical = 0.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFFFFF3E0))
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(text = "⚠️", fontSize = 14.sp)
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = msg,
                                    color = Color(0xFFE65100),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    modifier = Modifier.weight(1f)
                                )
                                Icon(
                                    imageVector = Iconsax.Outline.CloseCircle,
                                    contentDescription = "关闭",
                                    tint = Color(0xFFE65100).copy(alpha = 0.6f),
                                    modifier = Modifier
                                        .size(18.dp)
                                        .clickable { model.clearInlineError() }
                                )
                            }
                        }
                        }
                    }

                    // 品牌标识
                    BrandLogoSection(logoFloat)

                    Spacer(Modifier.height(40.dp))

                    // 登录表单
                    LoginFormSection(
                        phoneNumber = phoneNumber,
                        smsCode = smsCode,
                        isCountingDown = isCountingDown,
                        countdownSeconds = countdownSeconds,
                        onPhoneChange = model::onPhoneNumberChange,
                        onSmsCodeChange = model::onSmsCodeChange,
                        onSendSmsCode = model::sendSmsCode
                    )

                    Spacer(Modifier.height(12.dp))

                    // 协议勾选
                    AgreementSection(
                        isChecked = isAgreementChecked,
                        onToggle = model::toggleAgreement
                    )

                    Spacer(Modifier.height(24.dp))

                    // 登录按钮
                    LoginButton(
                        enabled = loginEnabled && !isLoggingIn,
                        isLoading = isLoggingIn,
                        onClick = { model.onLogin() }
                    )

                    Spacer(Modifier.height(48.dp))

                    // 三方登录
                    QuickLoginSection()

                    // 指示器
                    Spacer(Modifier.height(40.dp))
                    BottomIndicator()
                }
            }
        }
    }
}
