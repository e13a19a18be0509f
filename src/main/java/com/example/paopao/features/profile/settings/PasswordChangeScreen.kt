/*
 * Renders the password-change page as a Voyager screen where the user requests a verification code
 * for the bound phone, types a new password twice and submits through PasswordChangeScreenModel.
 * The model holds the sending and saving flags, the resend countdown and an optional test code.
 * The composable collects these as state and turns them into button enablement and labels. The
 * code and both password fields live only in local composable state and reach the model only as
 * arguments to changePassword. The expected flow is send code, enter code, enter matching
 * passwords, submit, and the submit button stays disabled until every local check passes.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.R
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.call
import io.github.melrilio.iconsax.outline.information
import io.github.melrilio.iconsax.outline.lock
import io.github.melrilio.iconsax.outline.sms

/**
 * The class holds no properties of its own; all per-visit state sits either in the screen model or
 * in the remember blocks inside Content.
 */
class PasswordChangeScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel ties the model to this screen's lifecycle in Voyager, so it is built
        // once per screen entry and kept across recompositions, unlike the remember values below.
        val model = rememberScreenModel { PasswordChangeScreenModel() }
        // Each collectAsState turns a model flow into Compose state, so a change to saving,
        // codeSending, countdown or testVerifyCode recomposes this function and recomputes
        // canSendCode and canSubmit below.
        val saving by model.saving.collectAsState()
        val codeSending by model.codeSending.collectAsState()
        val countdown by model.countdown.collectAsState()
        val testVerifyCode by model.testVerifyCode.collectAsState()
        // This is a plain call, not collected state, so the masked number is re-read only when
        // some other state change triggers a recomposition.
        val maskedPhone = model.currentMaskedPhone()

        // The form inputs use remember, so they survive recomposition but reset if the composition
        // is recreated, for example on a configuration change, while the model's flags persist.
        var verifyCode by remember { mutableStateOf("") }
        var newPassword by remember { mutableStateOf("") }
        var confirmPassword by remember { mutableStateOf("") }

        // Prefill the verification code when a test code is available
        LaunchedEffect(testVerifyCode) {
            // The value is copied to a local val because a delegated property cannot be smart cast
            // to non-null. The effect reruns only when testVerifyCode changes and overwrites
            // whatever the user typed. It bypasses the digit-and-length filter in the code field's
            // onValueChange, so the field shows the value exactly as the model supplies it.
            val code = testVerifyCode
            if (!code.isNullOrEmpty()) verifyCode = code
        }

        // Sending is allowed only when the countdown is exactly 0 and no send is in flight. For
        // example, countdown 0 with codeSending false enables the button, while countdown 37 or an
        // active send disables it.
        val canSendCode = (countdown == 0) && !codeSending
        // Every local rule must hold before submitting: a code of at least 4 characters, a new
        // password of at least 6, a confirmation equal to it, and no save running. For example,
        // code 1234, password abc123 and confirmation abc123 enable the button, while confirmation
        // abc12 disables it and shows the mismatch message.
        val canSubmit = verifyCode.length >= 4 && newPassword.length >= 6 && newPassword == confirmPassword && !saving

        // imePadding on the outer column reduces the available height when the soft keyboard
        // opens. The weighted scroll area below therefore shrinks instead of being covered by the
        // keyboard.
        Column(
            Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground).imePadding()
        ) {
            // Header
            Row(
                Modifier.fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back leaves through AppNavigator without calling the model, so any pending code
                // or passwords are simply not submitted.
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(40.dp)) {
                    Icon(
                        painterResource(R.drawable.ic_arrow_back_24px),
                        contentDescription = "返回",
                        modifier = Modifier.size(22.dp),
                        tint = SettingsTheme.TopBar.titleText
                    )
                }
                Text(
                    "修改密码",
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // This spacer matches the 40dp IconButton on the left, so the weighted title is
                // centered across the full row width.
                Spacer(Modifier.width(40.dp))
            }
            Box(
                Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border)
            )

            // weight(1f) gives the form all the height left below the header and divider. It comes
            // before verticalScroll so the scroll container gets a bounded height and its taller
            // content scrolls inside it.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // Current phone card
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(16.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(16.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // In this card's modifier chain, shadow is applied before clip, so the shadow
                    // is drawn outside the rounded clip instead of being cut off by it.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("当前绑定手机号", color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
                        Spacer(Modifier.height(12.dp))
                        Box(
                            modifier = Modifier.size(56.dp).clip(CircleShape).background(Brush.linearGradient(SettingsTheme.Password.currentPhoneGradient)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Iconsax.Outline.call, contentDescription = null, modifier = Modifier.size(28.dp), tint = Color.White)
                        }
                        Spacer(Modifier.height(12.dp))
                        // This shows whatever string currentMaskedPhone returned at composition
                        // time, with no formatting applied here.
                        Text(maskedPhone, color = SettingsTheme.Text.title, fontSize = 22.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                    }
                }

                Spacer(Modifier.height(20.dp))

                // Step 1: verification code
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(20.dp)
                ) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.size(6.dp).clip(CircleShape).background(SettingsTheme.Password.step1Label))
                            Spacer(Modifier.width(8.dp))
                            Text("第一步", modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(SettingsTheme.Password.step1LabelBg).padding(horizontal = 8.dp, vertical = 3.dp), color = SettingsTheme.Password.step1Label, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                            Spacer(Modifier.width(8.dp))
                            Text("获取验证码", color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Spacer(Modifier.height(14.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // KeyboardType.Phone only requests a numeric-style keyboard; the real
                            // rule is enforced by onValueChange, which accepts an edit only if
                            // every character is a digit and the result has at most 6 characters.
                            // A rejected edit is dropped whole rather than trimmed, so pasting
                            // 1234567 or 12a4 keeps the previous value.
                            OutlinedTextField(
                                value = verifyCode,
                                onValueChange = { if (it.all { c -> c.isDigit() } && it.length <= 6) verifyCode = it },
                                modifier = Modifier.weight(1f),
                                placeholder = { Text("请输入验证码") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                                singleLine = true,
                                shape = RoundedCornerShape(10.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedContainerColor = SettingsTheme.Input.containerBackground,
                                    unfocusedContainerColor = SettingsTheme.Input.containerBackground,
                                    focusedBorderColor = SettingsTheme.Input.focusedBorder,
                                    unfocusedBorderColor = SettingsTheme.Password.inputUnfocusedBorder
                                )
                            )
                            Spacer(Modifier.width(12.dp))
                            // The button only asks the model to send. The countdown and
                            // codeSending flags that lock it afterwards come back from the model
                            // through the collected state, not from this click handler.
                            Button(
                                onClick = { model.sendCode() },
                                modifier = Modifier.height(50.dp),
                                enabled = canSendCode,
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = when {
                                        countdown > 0 -> SettingsTheme.Password.countdownBg
                                        !canSendCode -> SettingsTheme.Input.unfocusedBorder
                                        else -> SettingsTheme.Button.activeBackground
                                    },
                                    disabledContainerColor = SettingsTheme.Input.unfocusedBorder
                                )
                            ) {
                                // In the label, a running countdown takes priority over
                                // codeSending, so with countdown 42 the button reads 42s even if a
                                // send is still flagged. The normal send label with the white icon
                                // appears only when both are idle.
                                when {
                                    countdown > 0 -> {
                                        Icon(Iconsax.Outline.sms, contentDescription = null, modifier = Modifier.size(16.dp), tint = SettingsTheme.Password.countdownText)
                                        Spacer(Modifier.width(6.dp))
                                        Text("${countdown}s", color = SettingsTheme.Password.countdownText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                    }

                                    codeSending -> {
                                        Text("发送中…", color = SettingsTheme.Password.countdownText, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                                    }

                                    else -> {
                                        Icon(Iconsax.Outline.sms, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
                                        Spacer(Modifier.width(6.dp))
                                        Text("获取验证码", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                                    }
                                }
                            }
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                // Step 2: new password
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(20.dp)
                ) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.size(6.dp).clip(CircleShape).background(SettingsTheme.Password.step2Label))
                            Spacer(Modifier.width(8.dp))
                            Text("第二步", modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(SettingsTheme.Password.step2LabelBg).padding(horizontal = 8.dp, vertical = 3.dp), color = SettingsTheme.Password.step2Label, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                            Spacer(Modifier.width(8.dp))
                            Text("设置新密码", color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Spacer(Modifier.height(14.dp))
                        // The new-password field accepts any text with no filter, and its length
                        // and match are checked only through canSubmit.
                        // PasswordVisualTransformation masks the display without changing the
                        // stored value.
                        OutlinedTextField(
                            value = newPassword,
                            onValueChange = { newPassword = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("请输入新密码") },
                            leadingIcon = { Icon(Iconsax.Outline.lock, contentDescription = null, modifier = Modifier.size(18.dp)) },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                            shape = RoundedCornerShape(10.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = SettingsTheme.Input.containerBackground,
                                unfocusedContainerColor = SettingsTheme.Input.containerBackground,
                                focusedBorderColor = SettingsTheme.Password.step2FocusedBorder,
                                unfocusedBorderColor = SettingsTheme.Password.inputUnfocusedBorder
                            )
                        )
                        Spacer(Modifier.height(14.dp))
                        // The confirmation field's isError uses the same condition as the message
                        // below, so an empty confirmation never shows an error. With new password
                        // abc123, confirmation abc turns the border red and shows the message,
                        // while an empty confirmation shows neither.
                        OutlinedTextField(
                            value = confirmPassword,
                            onValueChange = { confirmPassword = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("请再次输入新密码") },
                            leadingIcon = { Icon(Iconsax.Outline.lock, contentDescription = null, modifier = Modifier.size(18.dp)) },
                            isError = confirmPassword.isNotEmpty() && confirmPassword != newPassword,
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                            shape = RoundedCornerShape(10.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = SettingsTheme.Input.containerBackground,
                                unfocusedContainerColor = SettingsTheme.Input.containerBackground,
                                focusedBorderColor = SettingsTheme.Password.step2FocusedBorder,
                                unfocusedBorderColor = SettingsTheme.Password.inputUnfocusedBorder
                            )
                        )
                        // This condition duplicates isError on the field above, so both must be
                        // changed together if the matching rule changes.
                        if (confirmPassword.isNotEmpty() && confirmPassword != newPassword) {
                            Spacer(Modifier.height(4.dp))
                            Text("两次密码输入不一致", color = SettingsTheme.Password.errorText, fontSize = 12.sp)
                        }
                    }
                }

                Spacer(Modifier.height(24.dp))

                // Submit button
                Button(
                    onClick = { model.changePassword(verifyCode, newPassword) },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    enabled = canSubmit,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Button.activeBackground,
                        disabledContainerColor = SettingsTheme.Button.disabledBackground
                    )
                ) {
                    // The button's onClick passes only the code and the new password to
                    // changePassword; the confirmation acts purely as a gate through canSubmit.
                    // saving swaps this label and also disables the button through canSubmit, so a
                    // second tap cannot start another save while one is running.
                    if (saving) {
                        Text("修改中…", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    } else {
                        Text("确认修改", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    }
                }

                Spacer(Modifier.height(16.dp))

                // Tip
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(SettingsTheme.Password.tipBackground)
                        .padding(14.dp)
                ) {
                    Row(verticalAlignment = Alignment.Top) {
                        Icon(Iconsax.Outline.information, contentDescription = null, modifier = Modifier.size(16.dp), tint = SettingsTheme.Password.tipIcon)
                        Spacer(Modifier.width(8.dp))
                        // This text is static: its stated minimum of 6 characters repeats the
                        // newPassword.length >= 6 check in canSubmit and is not linked to it in
                        // code, so the two must be updated together.
                        Text(
                            "修改密码后，请使用新密码登录。密码长度至少6位，建议使用字母、数字和特殊字符的组合以增强安全性。",
                            color = SettingsTheme.Password.tipText,
                            fontSize = 12.sp,
                            lineHeight = 18.sp
                        )
                    }
                }
            }
        }
    }
}
