/*
 * Shows a form that binds a phone number to the account this screen was built for, then hands the
 * actual bind to a separate action. Content keeps all form state in remembered Compose states, and
 * the digit-only phone and code fields drive the derived flags that enable the send-code and
 * confirm controls. Sending a code calls AuthService.sendSmsCode in a coroutine, may prefill the
 * code from the result, and starts a one-second countdown job that gates resending. The confirm
 * button and the keyboard Done action both set the loading flag first and then reach
 * confirmBindPhone, which passes the screen and the current values to BindPhoneSubmitAction.
 */
package com.example.paopao.features.login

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
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.core.service.AuthService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.clearFocusOnTap

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft2

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * No code in this class reads the three constructor values; they travel with the screen instance
 * handed to BindPhoneSubmitAction, and being internal they can be read from that instance by code
 * in the same module.
 */
class BindPhoneScreen(
    internal val tempToken: String,
    internal val accountId: String,
    internal val loginType: AccountManager.LoginType
) : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws when Content runs outside a Voyager Navigator, so this screen has
        // to be pushed onto one before it is shown.
        val navigator = LocalNavigator.currentOrThrow
        // The send request, the countdown loop and the bind all run in this scope. Compose cancels
        // it when Content leaves the composition, so any countdown or request still running stops
        // at that point.
        val scope = rememberCoroutineScope()
        val focusManager = LocalFocusManager.current

        // Each of these states is remembered only while Content stays in the composition. The
        // values survive recomposition, but they return to their defaults ("", 0, false, null)
        // when the screen's content is composed again from scratch.
        val phone = remember { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        val isLoading = remember { mutableStateOf(false) }
        // Holds the seconds left before another code may be requested; 0 means no countdown is
        // running and is one of the conditions in canSendCode.
        val countdown = remember { mutableIntStateOf(0) }
        // Keeps a handle to the running countdown coroutine so a later successful send can cancel
        // it first. Without the cancel, two loops would each decrement the same counter, and the
        // wait would be roughly halved.
        val countdownJob = remember { mutableStateOf<Job?>(null) }
        // Stays true from the tap on the send button until the response has been handled,
        // whichever branch it took.
        val isSendingCode = remember { mutableStateOf(false) }

        // 发送验证码按钮是否可用
        val isPhoneValid = phone.value.length >= 11
        // Sending is blocked until the phone is complete, no send is pending and any running
        // countdown has reached 0.
        val canSendCode = isPhoneValid && countdown.intValue == 0 && !isSendingCode.value

        // 确认绑定按钮是否可用
        val canBind = isPhoneValid && code.value.length >= 4 && !isLoading.value

        // The flags above are recomputed from the states on every recomposition. For example,
        // phone "1380013800" has 10 digits, so isPhoneValid is false and both controls are
        // disabled. One more digit brings it to 11, and with countdown 0 and no send pending,
        // canSendCode becomes true. Because the phone field caps input at 11 digits, the ">= 11"
        // test only passes at exactly 11.
        MaterialTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.backgroundWhite)
                    .systemBarsPadding()
                    .clearFocusOnTap(focusManager),
                contentAlignment = Alignment.TopStart
            ) {
                // The column scrolls so the fields and the confirm button can still be reached
                // when the keyboard or a short screen leaves too little height.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 返回按钮
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tapping the arrow pops this screen from the navigator and returns to
                        // whichever screen is below it on the stack.
                        Icon(
                            imageVector = Iconsax.Outline.arrowLeft2,
                            contentDescription = "返回",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable { navigator.pop() },
                            tint = AppTheme.Login.Text.tertiary
                        )
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // 标题
                    Text(
                        text = "绑定手机号",
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        color = AppTheme.PhoneLogin.Text.primary
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // 提示文字
                    Text(
                        text = "为了账号安全，请绑定手机号",
                        fontSize = 14.sp,
                        color = AppTheme.PhoneLogin.Text.tertiary
                    )

                    Spacer(modifier = Modifier.height(40.dp))

                    // 输入框区域
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 手机号输入框
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(52.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .border(
                                    width = 1.dp,
                                    color = AppTheme.PhoneLogin.InputField.border,
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .background(AppTheme.PhoneLogin.InputField.background)
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // "+86" is only a fixed label. It is not part of phone.value, so
                            // length checks and the value sent count only the typed digits.
                            Text(
                                text = "+86",
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = AppTheme.PhoneLogin.Text.primary
                            )

                            // Padding comes before background in the modifier chain, so the
                            // divider line is drawn 16 dp tall inside its 20 dp box (20 minus 2 at
                            // the top and 2 at the bottom).
                            Box(
                                modifier = Modifier
                                    .width(1.dp)
                                    .height(20.dp)
                                    .padding(vertical = 2.dp)
                                    .background(AppTheme.PhoneLogin.InputField.border)
                            )

                            Spacer(modifier = Modifier.width(12.dp))

                            // Every edit is reduced to its digits and then cut to the first 11.
                            // Pasting "138 0013-8000 9" gives "13800138000", so longer input is
                            // truncated rather than rejected.
                            TextField(
                                value = phone.value,
                                onValueChange = {
                                    phone.value = it.filter { char -> char.isDigit() }.take(11)
                                },
                                modifier = Modifier.weight(1f),
                                textStyle = TextStyle(
                                    color = AppTheme.PhoneLogin.Text.primary,
                                    fontSize = 16.sp
                                ),
                                placeholder = {
                                    Text(
                                        text = "请输入手机号",
                                        fontSize = 16.sp,
                                        color = AppTheme.PhoneLogin.Text.tertiary
                                    )
                                },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Phone,
                                    imeAction = ImeAction.Next
                                ),
                                singleLine = true,
                                colors = TextFieldDefaults.colors(
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    cursorColor = AppTheme.PhoneLogin.InputField.focusBorder,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent
                                )
                            )
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                        // 验证码输入框
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .border(
                                    width = 1.dp,
                                    color = AppTheme.PhoneLogin.InputField.border,
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .background(AppTheme.PhoneLogin.InputField.background)
                                .padding(start = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Code input is reduced to its digits and capped at 6, while canBind
                            // needs at least 4. Typing "12a34" therefore yields "1234", which
                            // enables binding once the phone is complete.
                            TextField(
                                value = code.value,
                                onValueChange = {
                                    code.value = it.filter { char -> char.isDigit() }.take(6)
                                },
                                modifier = Modifier.weight(1f),
                                textStyle = TextStyle(
                                    color = AppTheme.PhoneLogin.Text.primary,
                                    fontSize = 16.sp
                                ),
                                placeholder = {
                                    Text(
                                        text = "请输入验证码",
                                        fontSize = 16.sp,
                                        color = AppTheme.PhoneLogin.Text.tertiary
                                    )
                                },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        if (canBind) {
                                            // Done repeats the confirm button's steps in the same
                                            // order. canBind here is the value from the last
                                            // composition, and it includes !isLoading, so repeated
                                            // Done presses are ignored while a bind is running.
                                            focusManager.clearFocus()
                                            // Setting loading before the launch means the next
                                            // composition already disables the button and shows
                                            // the spinner, even before the coroutine has started.
                                            isLoading.value = true
                                            scope.launch {
                                                // submitBindPhone only forwards to confirmBindPhone,
                                                // so the keyboard path and the button path end in
                                                // the same action. Phone and code are read when the
                                                // coroutine runs.
                                                submitBindPhone(
                                                    loading = isLoading,
                                                    phone = phone.value,
                                                    code = code.value
                                                )
                                            }
                                        }
                                    }
                                ),
                                singleLine = true,
                                colors = TextFieldDefaults.colors(
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    cursorColor = AppTheme.PhoneLogin.InputField.focusBorder,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent
                                )
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // 验证码获取按钮
                            Box(
                                modifier = Modifier
                                    .sizeIn(minWidth = 44.dp, minHeight = 44.dp)
                                    .padding(horizontal = 14.dp, vertical = 4.dp)
                                    .clickable(enabled = canSendCode) {
                                        // This re-checks the value captured at the last
                                        // composition and the live pending flag, in addition to
                                        // the clickable's enabled flag.
                                        if (canSendCode && !isSendingCode.value) {
                                            // The pending flag is set synchronously before the
                                            // launch, so a second tap that arrives before the
                                            // coroutine runs finds it true and does nothing.
                                            isSendingCode.value = true
                                            scope.launch {
                                                // The phone goes out as the bare digits from the
                                                // field, and the second argument is passed as it
                                                // stands. Each result branch shows a toast.
                                                when (val sendResult = AuthService.sendSmsCode(phone.value, "3")) {
                                                    is AuthService.SendCodeResult.Success -> {
                                                        AppToast.show("验证码已发送")
                                                        // A non-empty verifyCode in the success result is
                                                        // written straight into the code field, bypassing
                                                        // that field's digit filter and 6-digit cap. An
                                                        // empty one leaves whatever the user typed
                                                        // untouched.
                                                        if (sendResult.verifyCode.isNotEmpty()) {
                                                            code.value = sendResult.verifyCode
                                                        }
                                                        // The countdown starts at 60 only after a successful
                                                        // send; while the request is in flight the pending
                                                        // flag keeps the button disabled. At one tick per second
                                                        // it reaches 0 after about 60 s, which makes
                                                        // canSendCode true again.
                                                        countdown.intValue = 60
                                                        // Any earlier countdown is cancelled before the new
                                                        // one starts, so only one loop ever decrements the
                                                        // counter.
                                                        countdownJob.value?.cancel()
                                                        countdownJob.value = scope.launch {
                                                            // The loop reads the live state on each pass.
                                                            // Starting from 60, it stops after about sixty
                                                            // one-second delays, once the value reaches 0.
                                                            while (countdown.intValue > 0) {
                                                                delay(1000)
                                                                countdown.intValue--
                                                            }
                                                        }
                                                    }
                                                    is AuthService.SendCodeResult.Error -> {
                                                        // On an error no countdown is started, so the send
                                                        // button becomes usable again as soon as the pending
                                                        // flag clears below.
                                                        AppToast.show(sendResult.message)
                                                    }
                                                }
                                                // This runs after either branch and clears the
                                                // pending flag. From here on, only the countdown can
                                                // still hold the button disabled.
                                                isSendingCode.value = false
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // While the countdown is positive the label shows the remaining
                                // seconds, for example "42s"; otherwise it shows the request text.
                                // The colour follows canSendCode, so the label also greys out
                                // while the phone is incomplete or a send is pending.
                                Text(
                                    text = if (countdown.intValue > 0) "${countdown.intValue}s" else "获取验证码",
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = if (canSendCode) AppTheme.PhoneLogin.Text.link else AppTheme.PhoneLogin.Text.disabled
                                )
                            }
                        }
                    }

                    // The confirm button's disabled fill is a gradient with two equal stops. That
                    // paints a flat colour through the same brush parameter the enabled gradient
                    // uses.
                    Spacer(modifier = Modifier.height(32.dp))

                    // 确认绑定按钮
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp)
                            .height(52.dp)
                            .shadow(8.dp, CircleShape, spotColor = AppTheme.Colors.primary)
                            .clip(CircleShape)
                            .background(
                                brush = if (canBind) AppTheme.Login.brandLinearGradient
                                else Brush.linearGradient(listOf(Color(0xFFCCCCCC), Color(0xFFCCCCCC)))
                            )
                            .clickable(enabled = canBind) {
                                // Focus is cleared first, so the keyboard closes before the
                                // spinner replaces the label.
                                focusManager.clearFocus()
                                // This is the same flag-then-launch order as the Done path. Since
                                // canBind includes !isLoading, the button turns unclickable at the
                                // next composition.
                                isLoading.value = true
                                scope.launch {
                                    confirmBindPhone(
                                        loading = isLoading,
                                        phone = phone.value,
                                        code = code.value
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner shows for as long as loading is true. Only the bind action,
                        // which receives this same state object, can set it back to false.
                        if (isLoading.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text(
                                text = "确认绑定",
                                color = Color.White,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
    }

    /**
     * loading is passed as the screen's own state object, so any change the action makes to it
     * shows up here. Phone and code are wrapped in new state holders, separate from the screen's
     * fields, so changes made to those holders do not reach the inputs.
     */
    private suspend fun confirmBindPhone(
        loading: MutableState<Boolean>,
        phone: String,
        code: String
    ) {
        // The temporary token passed to this screen authorises the bind request. The phone is sent
        // as bare digits, without the "+86" prefix shown in the field. Binding, the token exchange
        // and the login all run in AuthService.bindPhoneForThirdParty; only the failure paths
        // reset loading, and success replaces the stack with the home screen.
        BindPhoneSubmitAction(this, mutableStateOf(phone), mutableStateOf(code), loading).run()
    }

    /**
     * The keyboard Done path calls this wrapper, and it behaves exactly like a direct call to
     * confirmBindPhone with the same arguments.
     */
    private suspend fun submitBindPhone(
        loading: MutableState<Boolean>,
        phone: String,
        code: String
    ) {
        confirmBindPhone(loading, phone, code)
    }
}
