/*
 * Builds a screen for setting a six-digit payment password for the given phone number, entered as
 * an SMS code plus two matching password entries. Content holds all form state in remembered
 * Compose state and passes values and callbacks down to the private composables below, which only
 * draw and report input. Sending a code posts to /auth/sendCode and starts a 60-second countdown
 * driven by a LaunchedEffect keyed on the counter. Submitting checks the fields locally, then
 * sends the code and the ApiSigning.md5 value of the password through MineApi.setPayPass, and pops
 * the screen after a short delay. Mismatches and failures shake the first password box through
 * triggerShake.
 */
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
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.sms
import io.github.melrilio.iconsax.outline.tickCircle

/**
 * 设置支付密码页面
 */
class SetPayPasswordScreen(
    private val phone: String,
) : Screen {

    /**
     * Renders the whole form. onSendCode and onSubmit are plain lambdas that read and write the
     * remembered state directly, so the coroutines they launch on scope update the UI through
     * those same state holders.
     */
    @Composable
    override fun Content() {
        // scope is tied to this composable, so a send or submit coroutine is cancelled if the
        // screen leaves composition.
        val scope = rememberCoroutineScope()
        // haptic is called as a function on each submit tap that passes the isSubmitting guard,
        // and again after a successful save.
        val haptic = LocalHapticTrigger.current
        // Used by onSubmit to drop focus from the hidden password fields before validation runs.
        val focusManager = LocalFocusManager.current

        // smsCode is written both by typing and by onSendCode when the send response carries a
        // verifyCode.
        var smsCode by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        var confirmPassword by remember { mutableStateOf("") }

        // 验证码倒计时（秒）
        var codeCountdown by remember { mutableIntStateOf(0) }
        // isSendingCode and isSubmitting are in-flight guards. Each callback checks its flag
        // before launching and resets it in finally, so a second tap during a request does
        // nothing.
        var isSendingCode by remember { mutableStateOf(false) }
        var isSubmitting by remember { mutableStateOf(false) }
        // errorMessage and successMessage are shown independently. A new submit or send clears
        // errorMessage, but nothing on this screen clears successMessage once it is set.
        var errorMessage by remember { mutableStateOf<String?>(null) }
        var successMessage by remember { mutableStateOf<String?>(null) }

        // 密码输入框震动动画
        val shakeOffset = remember { Animatable(0f) }

        // Counts down one step per run. The effect is keyed on codeCountdown, so each decrement
        // restarts it and it waits another second. Starting from 60, it runs 60 times and stops
        // once the value reaches 0, because the body does nothing at 0.
        LaunchedEffect(codeCountdown) {
            if (codeCountdown > 0) {
                delay(1000)
                codeCountdown--
            }
        }

        // Does nothing while the countdown is running or a send is pending. This is the same rule
        // SmsCodeRow uses to enable its button.
        val onSendCode: () -> Unit = {
            if (codeCountdown == 0 && !isSendingCode) {
                isSendingCode = true
                // A new send clears any earlier error, so the user sees only the result of this
                // attempt.
                errorMessage = null
                scope.launch {
                    try {
                        // The request carries the phone passed to this screen, not anything the
                        // user typed, along with the fixed type string setPayPass.
                        val params: Map<String, Any?> = mapOf(
                            "phone" to phone,
                            "type" to "setPayPass"
                        )
                        // Network errors and any exception below land in the catch and are shown
                        // with the exception message. This includes a failed cast or a verifyCode
                        // that is not a JSON primitive.
                        val response = ToolsRequest.post("/auth/sendCode", params)
                        if (response.isSuccess()) {
                            // 开始倒计时
                            codeCountdown = 60
                            // The countdown starts before the body is read. So a parsing failure
                            // after this point still leaves the 60-second wait in place while the
                            // error is shown.
                            val json = response.getJson() as Map<String, JsonElement>
                            // If the response includes a non-empty verifyCode, it is copied into
                            // the code field. Otherwise the field keeps whatever was entered.
                            val code = json["verifyCode"]?.jsonPrimitive?.content
                            if (!code.isNullOrEmpty()) {
                                smsCode = code
                            }
                        } else {
                            // A non-success response does not start the countdown, so the button
                            // becomes usable again as soon as isSendingCode is reset.
                            errorMessage = "验证码发送失败"
                        }
                    } catch (e: Exception) {
                        errorMessage = "验证码发送失败: ${e.message}"
                    } finally {
                        isSendingCode = false
                    }
                }
            }
        }

        // Validates in a fixed order and shows only the first failing rule: a code shorter than 4,
        // then a password that is not exactly 6, then a mismatch. Only when all three pass does it
        // start the network call.
        val onSubmit: () -> Unit = {
            if (!isSubmitting) {
                // Feedback is given on every accepted tap before validation, so a rejected form
                // also vibrates.
                haptic()
                focusManager.clearFocus()

                // Only the lower bound is checked here. The upper bound of 6 comes from the input
                // filter in the code row.
                if (smsCode.length < 4) {
                    errorMessage = "请输入正确的短信验证码"
                } else if (password.length != 6) {
                    errorMessage = "请输入6位支付密码"
                } else if (password != confirmPassword) {
                    // 两次密码不一致时震动
                    scope.launch {
                        // The shake runs in its own coroutine, so the error text and the cleared
                        // confirmation appear at once rather than after the roughly 240 ms
                        // animation.
                        triggerShake(shakeOffset)
                    }
                    errorMessage = "两次输入的密码不一致"
                    // Clearing the confirmation empties its dots and disables the button until 6
                    // digits are re-entered. The first password is kept.
                    confirmPassword = ""
                } else {
                    // Set before launching, so recompositions during the request show the spinner
                    // and disable the button.
                    isSubmitting = true
                    errorMessage = null
                    scope.launch {
                        try {
                            // Only the value ApiSigning.md5 returns for the digit string is passed
                            // on. The raw password stays in local state.
                            val md5 = ApiSigning.md5(password)
                            // Its return value is not inspected. A normal return is treated as
                            // success, and any failure must surface as an exception to reach the
                            // catch.
                            MineApi.setPayPass(smsCode, md5)
                            successMessage = "支付密码设置成功"
                            haptic()
                            // 延迟返回
                            delay(800)
                            // isSubmitting stays true through the 800 ms delay and the pop,
                            // because finally runs only after them. So the button cannot be
                            // pressed again while the success banner is shown.
                            AppNavigator.pop()
                        } catch (e: Exception) {
                            // On failure the error is logged, the first password box shakes and
                            // the exception message is shown. The entered fields are left
                            // unchanged for a retry.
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

        // Drives both the click enable flag and the button's colours, recomputed on each
        // recomposition from the current field values. For example, a 6-digit code with passwords
        // of 6 and 5 digits keeps it false.
        val isButtonEnabled = smsCode.length >= 4 && password.length == 6 && confirmPassword.length == 6 && !isSubmitting

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(scrollState)
            ) {
                // The top bar sits inside the scrolling column, so it scrolls away with the form.
                SetPayPasswordTopBar()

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
                        // The banner appears above the phone line once a save succeeds and stays
                        // until the screen is popped.
                        SuccessBanner(successMessage!!)
                        Spacer(Modifier.height(16.dp))
                    }

                    // 手机号（只读）
                    PhoneDisplay(phone = phone)
                    // In the code row below, typed input longer than 6 characters is rejected
                    // before filtering, and non-digits are then removed. So pasting 12a4 stores
                    // 124, while pasting 1234567 leaves the old value.
                    Spacer(Modifier.height(20.dp))

                    // 验证码
                    SmsCodeRow(
                        code = smsCode,
                        onCodeChange = { if (it.length <= 6) smsCode = it.filter { c -> c.isDigit() } },
                        countdown = codeCountdown,
                        isSending = isSendingCode,
                        onSendCode = onSendCode,
                    )

                    Spacer(Modifier.height(24.dp))

                    // 新密码
                    Text("支付密码", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = TextPrimary, modifier = Modifier.align(Alignment.Start))
                    Spacer(Modifier.height(10.dp))
                    // Only this first password box is offset by shakeOffset, so both a mismatch
                    // and a server failure shake it rather than the confirmation box.
                    Box(
                        modifier = Modifier.offset { IntOffset(shakeOffset.value.roundToInt(), 0) }
                    ) {
                        // focusNext is an empty lambda here, so reaching 6 digits does not move
                        // focus to the confirmation field.
                        PasswordField(
                            digits = password,
                            placeholder = "请输入6位密码",
                            onValueChange = { input ->
                                if (input.length <= 6) {
                                    // The length check runs on the raw input, and non-digits are
                                    // dropped afterwards. Input of 7 or more characters is ignored
                                    // and the previous value is kept. Any accepted edit also
                                    // clears the current error message.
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
                    // Uses the same length and digit rules as the first box. It also clears the
                    // error on each edit, which hides the mismatch message as soon as the user
                    // starts retyping.
                    PasswordField(
                        digits = confirmPassword,
                        placeholder = "请再次输入密码",
                        onValueChange = { input ->
                            if (input.length <= 6) {
                                confirmPassword = input.filter { it.isDigit() }
                                errorMessage = null
                            }
                        },
                    ) {}

                    // The error line and its spacer exist only while a message is set. Clearing
                    // the message moves the button up by the text height plus 16 dp.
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

                    // Remembered so the clickable keeps one interaction source across
                    // recompositions. With indication set to null, the button shows no ripple.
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
                        // While submitting, the spinner replaces the label. Since isSubmitting
                        // also makes isButtonEnabled false, the background switches to the grey
                        // gradient at the same time.
                        if (isSubmitting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(22.dp),
                                color = Color.White,
                                strokeWidth = 2.5.dp,
                            )
                        } else {
                            // The label colour follows the same enabled flag as the background:
                            // white on the blue gradient, grey on the grey one.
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


// ═══════════════════════════════════════════════════════════
//  常量 & 颜色
// ═══════════════════════════════════════════════════════════

private const val PASSWORD_LENGTH = 6

/**
 * Shared by the enabled confirm button and the idle send-code button.
 */
private val WalletBlueGradient = Brush.verticalGradient(listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA)))

/**
 * Not private, so this colour is visible outside this file, unlike the other colours here.
 */
val ErrorRed = Color(0xFFEF4444)
/**
 * Used at full strength for the banner's icon and text, and at 8 percent alpha for its background.
 */
private val SuccessGreen = Color(0xFF22C55E)

/**
 * Colour of the dots not yet covered by typed digits.
 */
private val DotEmpty     = Color(0xFFE5E7EB)
/**
 * Filled dots reuse the brand blue, so a change to WalletBlue changes the dots too.
 */
private val DotFilled    = WalletBlue

private val TextPrimary  = Color(0xFF1F2937)
/**
 * Used only for the text of the phone line.
 */
private val TextSecondary = Color(0xFF6B7280)
/**
 * Not private, and it is also used for placeholders and the phone icon in this file.
 */
val TextTertiary = Color(0xFF9CA3AF)

// ═══════════════════════════════════════════════════════════
//  顶部导航栏
// ═══════════════════════════════════════════════════════════

@Composable
private fun SetPayPasswordTopBar() {
    // Status bar padding comes before the white background, so the strip behind the status bar is
    // not painted by this box.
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
    // Shows the phone that codes are sent to, passed through maskMiddle so the full number is not
    // displayed.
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
    // Stateless. The code text, countdown and sending flag all come from Content, and edits go
    // back through onCodeChange, which applies the digit and length rules.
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
            // Shows whatever onCodeChange stores. The number keyboard type is only a keyboard
            // hint, so the digit filtering in the caller is still needed.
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
        // The background is blue only in the same idle state that enables the click, and grey
        // otherwise, so the colour shows whether a tap will send.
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

    // The visible box draws no text of its own. It only shows the digits as dots and forwards taps
    // to the hidden field below.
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
    // Display only. The message comes from Content, and the banner has no dismiss action.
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
        // Without this pause, all the snapTo calls would finish within a single frame and the
        // movement would not be visible.
        kotlinx.coroutines.delay(30)
    }
}
