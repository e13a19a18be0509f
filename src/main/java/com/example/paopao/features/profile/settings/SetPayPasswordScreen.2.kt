package com.example.paopao.features.profile.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.sms
import io.github.melrilio.iconsax.outline.tickCircle

// ═══════════════════════════════════════════════════════════
//  常量 & 颜色
// ═══════════════════════════════════════════════════════════

private const val PASSWORD_LENGTH = 6

private val WalletBlue   = Color(0xFF5B9CF6)
private val WalletBlueGradient = Brush.verticalGradient(listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA)))

/**
 * Not private, so this colour is visible outside this file, unlike the other colours here.
 */
val ErrorRed = Color(0xFFEF4444)
private val SuccessGreen = Color(0xFF22C55E)

private val DotEmpty     = Color(0xFFE5E7EB)
/**
 * Filled dots reuse the brand blue, so a change to WalletBlue changes the dots too.
 */
private val DotFilled    = WalletBlue

private val TextPrimary  = Color(0xFF1F2937)
private val TextSecondary = Color(0xFF6B7280)
/**
 * Not private, and it is also used for placeholders and the phone icon in this file.
 */
val TextTertiary = Color(0xFF9CA3AF)

// ═══════════════════════════════════════════════════════════
//  顶部导航栏
// ═══════════════════════════════════════════════════════════

@Composable
private fun TopBar() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .background(Color.White)
            .padding(horizontal = 4.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back only pops the navigation stack. Nothing entered on this screen is saved first.
            IconButton(
                onClick = { AppNavigator.pop() },
                modifier = Modifier.size(40.dp),
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(18.dp),
                    tint = SettingsTheme.Text.title,
                )
            }
            Text(
                text = "设置支付密码",
                color = SettingsTheme.Text.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

// ═══════════════════════════════════════════════════════════
//  手机号展示
// ═══════════════════════════════════════════════════════════

@Composable
private fun PhoneDisplay(phone: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Iconsax.Outline.sms,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = TextTertiary,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = "验证码将发送至 ${maskMiddle(phone)}",
            color = TextSecondary,
            fontSize = 13.sp,
        )
    }
}

/**
 * This is a display-only mask that keeps the first 3 and last 4 characters. For example,
 * "13812345678" becomes "138****5678". A value of 7 characters or fewer is returned as is, since
 * the two kept ends would cover the whole string.
 */
private fun maskMiddle(phone: String): String {
    if (phone.length <= 7) return phone
    return phone.take(3) + "****" + phone.takeLast(4)
}

// ═══════════════════════════════════════════════════════════
//  短信验证码行
// ═══════════════════════════════════════════════════════════

@Composable
private fun SmsCodeRow(
    code: String,
    onCodeChange: (String) -> Unit,
    countdown: Int,
    isSending: Boolean,
    onSendCode: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 输入框
        Box(
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(12.dp))
                .background(Color.White),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The hint is drawn underneath the text field and disappears as soon as code has any
            // character. It is not part of the field's value.
            if (code.isEmpty()) {
                Text(
                    text = "短信验证码",
                    modifier = Modifier.padding(horizontal = 14.dp),
                    color = TextTertiary,
                    fontSize = 14.sp,
                )
            }
            BasicTextField(
                value = code,
                onValueChange = onCodeChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp),
                textStyle = TextStyle(
                    color = TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 6.sp,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                cursorBrush = SolidColor(WalletBlue),
            )
        }

        Spacer(Modifier.width(12.dp))

        // 发送验证码按钮（100dp 宽，48dp 高）
        val interactionSource = remember { MutableInteractionSource() }
        // The button is clickable only when countdown is exactly 0 and no send is in flight. This
        // blocks repeat sends during the countdown and while a request is pending.
        val btnEnabled = countdown == 0 && !isSending
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .then(
                    if (countdown <= 0 && !isSending) {
                        Modifier.background(WalletBlueGradient)
                    } else {
                        Modifier.background(Color(0xFFF3F4F6))
                    }
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = btnEnabled,
                ) { onSendCode() },
            contentAlignment = Alignment.Center,
        ) {
            // While a send is in progress, a spinner replaces the label, so neither the countdown
            // nor the prompt is shown.
            if (isSending) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = WalletBlue,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    // 倒计时显示为 "Ns" 格式（如 "5s"）
                    text = if (countdown > 0) "${countdown}s" else "获取验证码",
                    color = if (countdown > 0) TextTertiary else Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

// ═══════════════════════════════════════════════════════════
//  6 位密码输入区
// ═══════════════════════════════════════════════════════════

@Composable
private fun PasswordField(
    digits: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    focusNext: () -> Unit,
) {
    // 焦点状态：聚焦时输入框边框变为 WalletBlue 2dp + 背景变为 F0F5FF
    var isFocused by remember { mutableStateOf(false) }
    // One requester is shared by the box click and the initial LaunchedEffect. Both must target
    // the same hidden field, so it is remembered across recompositions.
    val focusRequester = remember { FocusRequester() }

    // isFocused is set from the hidden field's onFocusChanged. So the visible box shows the
    // focused style whenever the invisible input has focus.
    val borderColor = if (isFocused) WalletBlue else Color(0xFFE5E7EB)
    val bgColor = if (isFocused) Color(0xFFF0F5FF) else Color.White

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(if (isFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(12.dp))
            .background(bgColor, RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                // Tapping the visible box moves focus to the hidden text field below. That field
                // is the one that actually opens the numeric keyboard and receives the digits.
                focusRequester.requestFocus()
            },
        contentAlignment = Alignment.Center,
    ) {
        // The placeholder is shown only for an empty value. Once one digit is typed, the dot row
        // replaces it.
        if (digits.isEmpty()) {
            Text(
                text = placeholder,
                color = TextTertiary,
                fontSize = 14.sp,
            )
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Always draws PASSWORD_LENGTH dots, and fills as many as digits has characters.
                // For example, "123" gives three filled dots and three empty ones. Any length of 6
                // or more fills all six.
                repeat(PASSWORD_LENGTH) { index ->
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(if (index < digits.length) DotFilled else DotEmpty),
                    )
                }
            }
        }
    }

    // 隐藏的输入框，负责接收键盘输入
    BasicTextField(
        value = digits,
        onValueChange = {
            onValueChange(it)
            if (it.length == PASSWORD_LENGTH) focusNext()
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused = it.isFocused },
        textStyle = TextStyle(color = Color.Transparent),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = { _ -> },
    )

    // Focus is requested once, on first composition, so the keyboard comes up for this field
    // without a tap. The Unit key stops recompositions from requesting it again.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

// ═══════════════════════════════════════════════════════════
//  成功横幅
// ═══════════════════════════════════════════════════════════

@Composable
private fun SuccessBanner(message: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SuccessGreen.copy(alpha = 0.08f))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Iconsax.Outline.tickCircle,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = SuccessGreen,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = message,
            color = SuccessGreen,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

// ═══════════════════════════════════════════════════════════
//  抖动动画（错误提示反馈）
// ═══════════════════════════════════════════════════════════
private suspend fun triggerShake(shakeX: Animatable<Float, *>) {
    // 简单抖动曲线：左右振幅递减
    val keyframes = listOf(0f, -12f, 10f, -8f, 6f, -4f, 2f, 0f)
    // Each offset is applied with snapTo, so it jumps there without easing. The eight frames at 30
    // ms each take about 240 ms. The list ends at 0, so the content returns to its resting
    // position.
    keyframes.forEach { x ->
        shakeX.snapTo(x)
        kotlinx.coroutines.delay(30)
    }
}
