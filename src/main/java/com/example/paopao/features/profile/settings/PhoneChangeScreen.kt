/*
 * Renders the change-phone-number page: a card showing the currently bound number, a step for
 * entering a new number, a step for requesting and typing a verification code, a confirm button
 * and a closing tip. The screen keeps the typed phone and code itself and reads saving, sending,
 * countdown and test-code state from a PhoneChangeScreenModel created through Voyager's
 * rememberScreenModel. User actions go back to the model: the send button passes the phone to
 * sendCode, and the confirm button passes phone and code to confirmChange. Each button's enabled
 * state combines the local input with the model's flags, so the model's progress decides when the
 * user can act again.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.call
import io.github.melrilio.iconsax.outline.information
import io.github.melrilio.iconsax.outline.sms

/**
 * 手机号修改页。
 *
 * - 当前手机号卡片（带手机图标）
 * - 第一步：输入新手机号
 * - 第二步：输入验证码 + 获取验证码按钮（带倒计时）
 * - 确认修改按钮：≥11 位手机号 + ≥4 位验证码时可点
 * - 底部说明
 */
class PhoneChangeScreen : Screen {

    /**
     * Builds the whole page on every recomposition. Collected flows and the two remembered strings
     * feed the enable rules below. The top bar, the scrolling body and the tip all sit in one
     * column.
     */
    @Composable
    override fun Content() {
        // rememberScreenModel keeps this model tied to the screen's lifetime, so the countdown and
        // in-flight flags survive recomposition instead of restarting.
        val model = rememberScreenModel { PhoneChangeScreenModel() }
        // collectAsState turns each model flow into Compose state, so the buttons redraw whenever
        // saving, sending or the countdown changes.
        val saving by model.saving.collectAsState()
        val codeSending by model.codeSending.collectAsState()
        val countdown by model.countdown.collectAsState()
        // Holds a verification code only when the model supplies one for automatic filling; the
        // effect below reads it.
        val testVerifyCode by model.testVerifyCode.collectAsState()

        // Called again on each recomposition and shown as-is in the current-number card; this
        // screen never changes it.
        val maskedPhone = model.currentMaskedPhone()

        // The phone and code strings live only in this composition through remember, and the model
        // never holds them. Each button click hands over the values current at that moment.
        var phone by remember { mutableStateOf("") }
        var code by remember { mutableStateOf("") }

        // 测试环境自动填充验证码
        LaunchedEffect(testVerifyCode) {
            // The effect reruns only when testVerifyCode changes. Null or empty leaves the field
            // alone. Any other value replaces whatever the user has typed, e.g. a supplied
            // "123456" overwrites a half-typed "12".
            testVerifyCode?.takeIf { it.isNotEmpty() }?.let { code = it }
        }

        // The phone filter caps input at 11 digits, so ">= 11" really means exactly 11. Sending
        // also waits until the countdown has reached 0 and no request is in flight. For example,
        // 11 digits with countdown 30 keeps the button disabled.
        val canSend = phone.length >= 11 && countdown == 0 && !codeSending
        // Confirming needs an 11-digit phone and a 4–6 digit code (the code filter stops at 6),
        // and no save may be running. It does not check whether a code was ever requested.
        val canConfirm = phone.length >= 11 && code.length >= 4 && !saving

        // imePadding on the outer column shrinks the page when the keyboard opens, so the
        // weighted, scrolling body below can keep the fields reachable.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
                .imePadding(),
        ) {
            // ── 顶部导航 ──
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back goes through AppNavigator.pop rather than through a navigator passed into
                // this screen.
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp),
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                        contentDescription = "返回",
                        tint = SettingsTheme.Icon.homeNav,
                    )
                }
                // The title takes all the width left between the 40dp back button and the 40dp
                // spacer that follows, so its centered text lines up with the middle of the
                // screen.
                Text(
                    text = "修改手机号",
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // Mirrors the back button's 40dp width. Without it the title would be centered in
                // a narrower, off-center area.
                Spacer(Modifier.width(40.dp))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border),
            )

            // weight(1f) gives this column only the height left under the top bar and divider.
            // verticalScroll then lets the cards scroll inside that height, which matters when the
            // keyboard takes space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // ── 当前手机号提示 ──
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 1.dp, shape = RoundedCornerShape(16.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(16.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Stacks label, round gradient icon and masked number, all centered in the
                    // card.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "当前绑定手机号", color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
                        Spacer(Modifier.height(12.dp))
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .clip(CircleShape)
                                .background(
                                    Brush.linearGradient(SettingsTheme.PhoneChange.currentPhoneGradient)
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Iconsax.Outline.call,
                                null,
                                modifier = Modifier.size(28.dp),
                                tint = Color.White,
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        // Shows the value exactly as currentMaskedPhone returned it; no formatting
                        // is applied here.
                        Text(
                            text = maskedPhone,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            color = SettingsTheme.Text.title,
                            letterSpacing = 1.sp,
                        )
                    }
                }

                Spacer(Modifier.height(20.dp))

                // ── 第一步：输入新手机号 ──
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(SettingsTheme.PhoneChange.step1Label),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = "第一步",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(SettingsTheme.PhoneChange.step1LabelBg)
                                    .padding(horizontal = 8.dp, vertical = 3.dp),
                                color = SettingsTheme.PhoneChange.step1Label,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(text = "输入新手机号", color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Spacer(Modifier.height(14.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(SettingsTheme.PhoneChange.prefixBackground)
                                    .padding(horizontal = 14.dp, vertical = 14.dp),
                            ) {
                                Text(text = "+86", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.PhoneChange.prefixText)
                            }
                            Spacer(Modifier.width(10.dp))
                            // The input is accepted or rejected as a whole and never trimmed. A
                            // paste of "138 0013 8000" or of 12 digits is dropped entirely, while
                            // an empty string passes (all on an empty string is true), so the
                            // field can be cleared. The Phone keyboard can offer symbols such as +
                            // or #, and the digit check rejects them.
                            OutlinedTextField(
                                value = phone,
                                onValueChange = { if (it.all { c -> c.isDigit() } && it.length <= 11) phone = it },
                                modifier = Modifier.weight(1f),
                                placeholder = { Text("请输入新手机号", color = SettingsTheme.Input.placeholder, fontSize = 14.sp) },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                                singleLine = true,
                                shape = RoundedCornerShape(10.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = SettingsTheme.Input.focusedBorder,
                                    unfocusedBorderColor = SettingsTheme.PhoneChange.inputUnfocusedBorder,
                                    focusedContainerColor = SettingsTheme.Input.containerBackground,
                                    unfocusedContainerColor = SettingsTheme.Input.containerBackground,
                                ),
                            )
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                // ── 第二步：输入验证码 ──
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(20.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(SettingsTheme.PhoneChange.step2Label),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = "第二步",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(SettingsTheme.PhoneChange.step2LabelBg)
                                    .padding(horizontal = 8.dp, vertical = 3.dp),
                                color = SettingsTheme.PhoneChange.step2Label,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(text = "输入验证码", color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Spacer(Modifier.height(14.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Same whole-value filter as the phone field, but capped at 6 digits.
                            // Confirm needs at least 4, so codes of 4, 5 or 6 digits enable it.
                            OutlinedTextField(
                                value = code,
                                onValueChange = { if (it.all { c -> c.isDigit() } && it.length <= 6) code = it },
                                modifier = Modifier.weight(1f),
                                placeholder = { Text("请输入验证码", color = SettingsTheme.Input.placeholder, fontSize = 14.sp) },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                                singleLine = true,
                                shape = RoundedCornerShape(10.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = SettingsTheme.PhoneChange.step2FocusedBorder,
                                    unfocusedBorderColor = SettingsTheme.PhoneChange.inputUnfocusedBorder,
                                    focusedContainerColor = SettingsTheme.Input.containerBackground,
                                    unfocusedContainerColor = SettingsTheme.Input.containerBackground,
                                ),
                            )
                            Spacer(Modifier.width(12.dp))
                            // The click sends the phone as currently typed. Requests cannot be
                            // repeated while one is sending or while the countdown runs, because
                            // canSend blocks both.
                            Button(
                                onClick = { model.sendCode(phone) },
                                modifier = Modifier.height(50.dp),
                                enabled = canSend,
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = when {
                                        countdown > 0 -> SettingsTheme.PhoneChange.countdownBg
                                        !canSend -> SettingsTheme.Input.unfocusedBorder
                                        else -> SettingsTheme.Button.activeBackground
                                    },
                                    disabledContainerColor = SettingsTheme.Input.unfocusedBorder,
                                ),
                            ) {
                                // The countdown is checked before the sending flag. If both are
                                // set, the seconds remaining win; for example, countdown 42 shows
                                // "42s" even while codeSending is still true.
                                when {
                                    countdown > 0 -> {
                                        Icon(Iconsax.Outline.sms, null, modifier = Modifier.size(16.dp), tint = SettingsTheme.PhoneChange.countdownText)
                                        Spacer(Modifier.width(6.dp))
                                        Text(text = "${countdown}s", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.PhoneChange.countdownText)
                                    }
                                    // Shown only while a request is in flight and no countdown has
                                    // started yet.
                                    codeSending -> {
                                        Text("发送中…", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = SettingsTheme.PhoneChange.countdownText)
                                    }
                                    else -> {
                                        Icon(Iconsax.Outline.sms, null, modifier = Modifier.size(16.dp), tint = Color.White)
                                        Spacer(Modifier.width(6.dp))
                                        Text("获取验证码", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = Color.White)
                                    }
                                }
                            }
                        }
                    }
                }

                Spacer(Modifier.height(24.dp))

                // ── 确认修改按钮 ──
                Button(
                    onClick = { model.confirmChange(phone, code) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    enabled = canConfirm,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Button.activeBackground,
                        disabledContainerColor = SettingsTheme.Button.disabledBackground,
                    ),
                ) {
                    // The label reflects only the model's saving flag. Success, failure and
                    // leaving the page after saving are left to confirmChange.
                    if (saving) {
                        Text("修改中…", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color.White)
                    } else {
                        Text("确认修改", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color.White)
                    }
                }

                Spacer(Modifier.height(16.dp))

                // ── 底部说明 ──
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(SettingsTheme.PhoneChange.tipBackground)
                        .padding(14.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Top alignment keeps the icon level with the first line of the tip when the
                    // text wraps onto several lines.
                    Row(verticalAlignment = Alignment.Top) {
                        Icon(
                            Iconsax.Outline.information,
                            null,
                            modifier = Modifier.size(16.dp),
                            tint = SettingsTheme.PhoneChange.tipIcon,
                        )
                        Spacer(Modifier.width(8.dp))
                        // Fixed wording that warns the old number stops working for login after
                        // the change. It does not depend on any state.
                        Text(
                            text = "更换手机号后，下次登录请使用新的手机号，原手机号将无法用于登录。",
                            color = SettingsTheme.PhoneChange.tipText,
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                        )
                    }
                }
            }
        }
    }
}
