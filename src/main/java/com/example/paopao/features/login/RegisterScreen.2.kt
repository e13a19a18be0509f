package com.example.paopao.features.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Eye
import io.github.melrilio.iconsax.outline.EyeSlash
import io.github.melrilio.iconsax.outline.Lock
import io.github.melrilio.iconsax.outline.TickCircle
import io.github.melrilio.iconsax.outline.UserAdd

/**
 * This header serves both page modes; only the icon, title and subtitle differ.
 */
@Composable
internal fun PageHeader(mode: RegisterPageMode) {
    val title: String
    val subtitle: String
    // Both vals are assigned only inside this when, so it must stay exhaustive over
    // RegisterPageMode. A new mode without a branch here is a compile error rather than a blank
    // header.
    when (mode) {
        RegisterPageMode.Register -> {
            title = "创建新账号"
            subtitle = "加入我们，开启您的 2026 智能生活"
        }
        RegisterPageMode.ForgotPassword -> {
            title = "找回密码"
            subtitle = "重置您的账户密码"
        }
    }

    // This is a separate exhaustive when, so a new mode needs a branch here as well as in the one
    // above.
    val icon = when (mode) {
        RegisterPageMode.Register -> Iconsax.Outline.UserAdd
        RegisterPageMode.ForgotPassword -> Iconsax.Outline.Lock
    }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(
                    brush = Brush.linearGradient(AppTheme.Register.brandGradientColors),
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(30.dp), tint = Color.White)
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = title,
            color = AppTheme.Register.Text.primary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = subtitle,
            color = AppTheme.Register.Text.secondary,
            fontSize = 14.sp
        )
    }
}

@Composable
internal fun PhoneInputField(value: String, onValueChange: (String) -> Unit) {
    // Focus is local to this field and set only by the inner TextField's onFocusChanged. It drives
    // the outer border, which is 2dp wide when focused and 1dp otherwise.
    var isFocused by remember { mutableStateOf(false) }
    val focusBorderColor = if (isFocused) AppTheme.Register.InputField.focusBorder else AppTheme.Register.InputField.border

    Column {
        Text(
            text = "手机号码",
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            color = AppTheme.Register.Text.inputLabel,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(if (isFocused) 2.dp else 1.dp, focusBorderColor, RoundedCornerShape(16.dp))
                .background(color = AppTheme.Register.InputField.background, shape = RoundedCornerShape(16.dp))
        ) {
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                // The prefix is display only. value and onValueChange carry only what is typed
                // into the TextField, without "+86".
                Text(
                    text = "+86",
                    modifier = Modifier.padding(start = 16.dp, end = 10.dp),
                    color = AppTheme.Register.InputField.phonePrefixText,
                    fontSize = 14.sp
                )

                // This is a 1dp-wide canvas with a vertical line across its full 24dp height,
                // separating the prefix from the input.
                Canvas(modifier = Modifier.width(1.dp).height(24.dp)) {
                    drawLine(
                        color = AppTheme.Register.InputField.phonePrefixBorder,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }

                // The container and indicator colors are transparent so the outer box supplies the
                // only background and border. Otherwise a Material fill and underline would show
                // inside the rounded frame.
                TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp)
                        .onFocusChanged { isFocused = it.isFocused },
                    singleLine = true,
                    textStyle = TextStyle(
                        color = AppTheme.Register.Text.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    placeholder = { Text("请输入手机号码", color = AppTheme.Register.Text.placeholder, fontSize = 14.sp) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        cursorColor = AppTheme.Register.InputField.focusBorder,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
        }
    }
}

@Composable
internal fun SmsCodeInputField(
    value: String,
    onValueChange: (String) -> Unit,
    isCountingDown: Boolean,
    countdownSeconds: Int,
    onSendCode: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    val focusBorderColor = if (isFocused) AppTheme.Register.InputField.focusBorder else AppTheme.Register.InputField.border

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(if (isFocused) 2.dp else 1.dp, focusBorderColor, RoundedCornerShape(16.dp))
            .background(color = AppTheme.Register.InputField.background, shape = RoundedCornerShape(16.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)
                .onFocusChanged { isFocused = it.isFocused },
            singleLine = true,
            textStyle = TextStyle(
                color = AppTheme.Register.Text.primary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 4.sp
            ),
            placeholder = { Text("请输入验证码", color = AppTheme.Register.Text.placeholder, fontSize = 14.sp) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                cursorColor = AppTheme.Register.InputField.focusBorder,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )

        Box(
            modifier = Modifier
                .sizeIn(minWidth = 44.dp, minHeight = 44.dp)
                .padding(horizontal = 14.dp, vertical = 4.dp)
                .clickable(enabled = !isCountingDown) { onSendCode() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isCountingDown) "${countdownSeconds}s" else "获取验证码",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = if (isCountingDown) AppTheme.Register.Text.disabled else AppTheme.Register.Text.link
            )
        }
    }
}

@Composable
internal fun PasswordInputField(
    value: String,
    onValueChange: (String) -> Unit,
    passwordVisible: Boolean,
    onToggleVisibility: () -> Unit,
    label: String,
    placeholder: String
) {
    // Focus is held per field instance and switches border, label, icon and background together.
    var isFocused by remember { mutableStateOf(false) }
    val borderColor = if (isFocused) AppTheme.Register.InputField.focusBorder else AppTheme.Register.InputField.border
    val iconColor = if (isFocused) AppTheme.Register.InputField.iconFocusTint else AppTheme.Register.InputField.iconTint
    val backgroundColor = if (isFocused) AppTheme.Register.InputField.focusBackground else AppTheme.Register.InputField.background

    Column {
        Text(
            text = label,
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            color = if (isFocused) AppTheme.Register.InputField.focusBorder else AppTheme.Register.Text.inputLabel,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(if (isFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(16.dp))
                .background(color = backgroundColor, shape = RoundedCornerShape(16.dp))
                .then(
                    if (isFocused) {
                        Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        AppTheme.Register.InputField.focusBorder.copy(alpha = 0.08f),
                                        AppTheme.Register.InputField.focusBorder.copy(alpha = 0.04f)
                                    )
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                    } else Modifier
                )
        ) {
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Iconsax.Outline.Lock,
                    contentDescription = null,
                    tint = iconColor,
                    modifier = Modifier.padding(start = 16.dp).size(20.dp)
                )

                TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp)
                        .onFocusChanged { isFocused = it.isFocused },
                    singleLine = true,
                    textStyle = TextStyle(
                        color = AppTheme.Register.Text.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    placeholder = {
                        Text(
                            text = placeholder,
                            color = AppTheme.Register.Text.placeholder,
                            fontSize = 14.sp
                        )
                    },
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        cursorColor = AppTheme.Register.InputField.focusBorder,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )

                // Visibility state lives in the caller, and this button only asks for a toggle.
                // The icon shows what a tap will do: the slashed eye appears while the password is
                // visible.
                IconButton(
                    onClick = onToggleVisibility,
                    modifier = Modifier.padding(end = 8.dp).size(40.dp)
                ) {
                    Icon(
                        imageVector = if (passwordVisible) Iconsax.Outline.EyeSlash else Iconsax.Outline.Eye,
                        contentDescription = if (passwordVisible) "隐藏密码" else "显示密码",
                        tint = AppTheme.Register.passwordToggleTint,
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
        }
    }
}

/**
 * This mirrors the focus styling of PasswordInputField but is always masked and has no visibility
 * toggle. Style changes made there are not picked up here.
 */
@Composable
internal fun ConfirmPasswordInputField(value: String, onValueChange: (String) -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    val borderColor = if (isFocused) AppTheme.Register.InputField.focusBorder else AppTheme.Register.InputField.border
    val iconColor = if (isFocused) AppTheme.Register.InputField.iconFocusTint else AppTheme.Register.InputField.iconTint
    val backgroundColor = if (isFocused) AppTheme.Register.InputField.focusBackground else AppTheme.Register.InputField.background

    Column {
        Text(
            text = "确认密码",
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            color = if (isFocused) AppTheme.Register.InputField.focusBorder else AppTheme.Register.Text.inputLabel,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(if (isFocused) 2.dp else 1.dp, borderColor, RoundedCornerShape(16.dp))
                .background(color = backgroundColor, shape = RoundedCornerShape(16.dp))
                .then(
                    if (isFocused) {
                        Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        AppTheme.Register.InputField.focusBorder.copy(alpha = 0.08f),
                                        AppTheme.Register.InputField.focusBorder.copy(alpha = 0.04f)
                                    )
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                    } else Modifier
                )
        ) {
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Iconsax.Outline.TickCircle,
                    contentDescription = null,
                    tint = iconColor,
                    modifier = Modifier.padding(start = 16.dp).size(20.dp)
                )

                TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp)
                        .onFocusChanged { isFocused = it.isFocused },
                    singleLine = true,
                    textStyle = TextStyle(
                        color = AppTheme.Register.Text.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    placeholder = { Text("请再次输入密码", color = AppTheme.Register.Text.placeholder, fontSize = 14.sp) },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        cursorColor = AppTheme.Register.InputField.focusBorder,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
        }
    }
}

/**
 * Colors and text come from the caller, so one button serves each action on the page.
 */
@Composable
private fun ActionButton(
    enabled: Boolean,
    isLoading: Boolean = false,
    text: String,
    gradientColors: List<Color>,
    shadowColor: Color,
    disabledBackground: Color,
    disabledTextColor: Color,
    onClick: () -> Unit
) {
    // Loading counts as inactive, so the button takes no clicks while a submit is in progress and
    // cannot fire onClick a second time.
    val isActive = enabled && !isLoading
    val boxModifier = Modifier
        .fillMaxWidth()
        .height(56.dp)
        .then(
            if (isActive) {
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(brush = Brush.linearGradient(gradientColors))
            } else {
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(disabledBackground)
            }
        )

    Box(
        modifier = boxModifier.clickable(enabled = isActive) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (isLoading) "提交中..." else text,
            color = if (isActive) Color.White else disabledTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
internal fun AgreementSection(isChecked: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The source is remembered so it survives recomposition. It is passed with indication =
        // null, so the small checkbox shows no ripple. Only this box calls onToggle; the agreement
        // text beside it has no click handler.
        val checkboxInteractionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .padding(top = 2.dp, end = 8.dp)
                .size(16.dp)
                .clip(RoundedCornerShape(4.dp))
                .border(
                    width = 1.5.dp,
                    color = if (isChecked) AppTheme.Register.checkboxChecked else AppTheme.Register.checkboxBorder,
                    shape = RoundedCornerShape(4.dp)
                )
                .background(
                    color = if (isChecked) AppTheme.Register.checkboxChecked else Color.Transparent,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable(interactionSource = checkboxInteractionSource, indication = null) { onToggle() },
            contentAlignment = Alignment.Center
        ) {
            // The tick is drawn only when checked; unchecked, the box shows just its border.
            if (isChecked) {
                Canvas(modifier = Modifier.size(16.dp)) {
                    val w = size.width
                    val h = size.height
                    val checkPath = Path().apply {
                        // The tick points are fractions of the canvas size. At 16dp they fall at
                        // (4.48, 8.32), (6.88, 10.88) and (11.52, 6.08) dp, so the mark scales
                        // with the box as long as the canvas size matches the box size.
                        moveTo(w * 0.28f, h * 0.52f)
                        lineTo(w * 0.43f, h * 0.68f)
                        lineTo(w * 0.72f, h * 0.38f)
                    }
                    drawPath(
                        path = checkPath,
                        color = Color.White,
                        style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                    )
                }
            }
        }

        // Each piece is a separate Text so FlowRow can wrap between pieces on narrow widths.
        FlowRow(modifier = Modifier.weight(1f)) {
            Text(text = "我已阅读并同意", color = AppTheme.Register.Text.secondary, fontSize = 13.sp)
            Text(text = "《用户协议》", color = AppTheme.Register.Text.link, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text(text = "和", color = AppTheme.Register.Text.secondary, fontSize = 13.sp)
            Text(text = "《隐私政策》", color = AppTheme.Register.Text.link, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text(text = "、", color = AppTheme.Register.Text.secondary, fontSize = 13.sp)
            Text(text = "《避险免责声明》", color = AppTheme.Register.Text.link, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Text(text = "。", color = AppTheme.Register.Text.secondary, fontSize = 13.sp)
        }
    }
}
