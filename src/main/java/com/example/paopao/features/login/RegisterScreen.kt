/*
 * Renders the phone-based sign-up page and, when built with the forgot-password mode, the
 * password-reset page from the same layout. Content creates one RegisterScreenModel, reads its
 * state flows with collectAsState and passes each value down to a stateless field composable
 * together with a model method reference. Every keystroke or tap therefore goes to the model and
 * returns as new state that recomposes the page. The mode is read in several when branches that
 * pick the title, icon, password label and button text, and decide whether the confirm-password
 * field and the agreement checkbox appear. Each input field keeps only its own focus flag and uses
 * it to restyle borders, tints and backgrounds, while the action button combines the model's
 * enabled and submitting flags before it accepts a click.
 */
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
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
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
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Eye
import io.github.melrilio.iconsax.outline.EyeSlash
import io.github.melrilio.iconsax.outline.Lock
import io.github.melrilio.iconsax.outline.TickCircle
import io.github.melrilio.iconsax.outline.UserAdd

/**
 * Holds only the page mode, which is fixed at construction, so one instance always renders one
 * variant. The same mode is handed to both the model and the layout so they agree on which fields
 * exist. It defaults to the registration variant.
 */
class RegisterScreen(private val mode: RegisterPageMode = RegisterPageMode.Register) : Screen {

    /**
     * Builds the whole page for the current mode. All field values live in the model. This
     * function reads them and wires change callbacks back, so each model update recomposes here
     * and reaches the fields as new parameters.
     */
    @Composable
    override fun Content() {
        // remember keeps the same model across recompositions, but it has no key and is not saved,
        // so a new model with fresh state is created whenever this content leaves and re-enters
        // composition.
        val model = remember { RegisterScreenModel(mode) }
        // 收集各项状态，供页面各区域复用
        val phoneNumber by model.phoneNumber.collectAsState()
        val verificationCode by model.verificationCode.collectAsState()
        // isCountingDown and countdownSeconds are consumed together by the SMS field: the flag
        // disables the send button and picks its label, and the seconds supply the number shown.
        val isCountingDown by model.isCountingDown.collectAsState()
        val countdownSeconds by model.countdownSeconds.collectAsState()
        val password by model.password.collectAsState()
        val passwordVisible by model.passwordVisible.collectAsState()
        val confirmPassword by model.confirmPassword.collectAsState()
        val isAgreementChecked by model.isAgreementChecked.collectAsState()
        // These two flags are combined at the action button, which accepts clicks only when
        // actionEnabled is true and isSubmitting is false.
        val actionEnabled by model.actionEnabled.collectAsState()
        val isSubmitting by model.isSubmitting.collectAsState()

        MaterialTheme {
            // 点击空白区域时收起输入法
            val focusManager = LocalFocusManager.current
            // background comes before systemBarsPadding, so the white fill extends under the
            // system bars while the decoration canvas and the form are laid out inside the insets.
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
                    // Each theme entry is a factory that takes the canvas width and height, so the
                    // gradients are rebuilt from the measured size on every draw. The radius
                    // max(width, height) always reaches past the corners. For a 400 by 800 px
                    // canvas the corners are about 447 px from the centre and the radius is 800,
                    // so each brush covers the whole area.
                    AppTheme.Splash.backgroundBrushes.forEach { brushFactory ->
                        drawCircle(
                            brush = brushFactory(width, height),
                            radius = max(width, height),
                            center = Offset(width / 2f, height / 2f)
                        )
                    }
                }
                // verticalScroll is applied before padding, so the 24dp side and 40dp top and
                // bottom insets scroll with the content instead of forming a fixed frame. The form
                // can scroll when the window is shorter than it.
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
                    // The phone, code and password fields are stateless. Each shows only the value
                    // the model holds after handling a change, and the fields themselves impose no
                    // length or character limit.
                    PhoneInputField(
                        value = phoneNumber,
                        onValueChange = model::onPhoneNumberChange
                    )
                    Spacer(Modifier.height(20.dp))
                    // onSendCode goes straight to the model. The field only blocks taps during a
                    // countdown, and no phone-number check happens on this side before sendSmsCode
                    // runs.
                    SmsCodeInputField(
                        value = verificationCode,
                        onValueChange = model::onVerificationCodeChange,
                        isCountingDown = isCountingDown,
                        countdownSeconds = countdownSeconds,
                        onSendCode = model::sendSmsCode
                    )
                    Spacer(Modifier.height(20.dp))
                    // One password field serves both modes; only its label changes, while the
                    // placeholder with the 8-16 length hint stays the same. The when is an
                    // expression with no else, so it must cover every RegisterPageMode value and a
                    // new mode will not compile until it gets a label.
                    PasswordInputField(
                        value = password,
                        onValueChange = model::onPasswordChange,
                        passwordVisible = passwordVisible,
                        onToggleVisibility = model::togglePasswordVisible,
                        label = when (mode) {
                            RegisterPageMode.Register -> "设置密码"
                            RegisterPageMode.ForgotPassword -> "新密码"
                        },
                        placeholder = "请输入8-16位密码"
                    )
                    // The confirm field appears only in Register mode. In ForgotPassword mode
                    // confirmPassword is still collected above but is never shown.
                    if (mode == RegisterPageMode.Register) {
                        Spacer(Modifier.height(20.dp))
                        ConfirmPasswordInputField(
                            value = confirmPassword,
                            onValueChange = model::onConfirmPasswordChange
                        )
                    }
                    Spacer(Modifier.height(28.dp))
                    // enabled already folds in !isSubmitting, and ActionButton checks isLoading
                    // again, so a submit in progress disables the button through either flag.
                    // While submitting, the in-progress label replaces the text whatever
                    // actionEnabled says.
                    ActionButton(
                        enabled = actionEnabled && !isSubmitting,
                        isLoading = isSubmitting,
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
                    // The spacing below the button totals 36 + 24 + 16 = 76dp in Register mode,
                    // where the agreement sits between the last two gaps. In ForgotPassword mode
                    // it totals 36 + 16 = 52dp.
                    Spacer(Modifier.height(36.dp))
                    if (mode == RegisterPageMode.Register) {
                        Spacer(Modifier.height(24.dp))
                        // The checkbox state is only shown and toggled here. Nothing on this page
                        // passes it to the action button, so any link between the agreement and
                        // actionEnabled would have to be in the model.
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

/**
 * Shows a gradient icon tile, a title and a subtitle, all chosen by mode. It is internal rather
 * than private, so other code in the module can call it.
 */
@Composable
internal fun PageHeader(mode: RegisterPageMode) {
    // title and subtitle are declared without values and assigned inside the when. Kotlin accepts
    // this only because the when covers every mode, so a new mode needs a branch here before the
    // file compiles.
    val title: String
    val subtitle: String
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
            // contentDescription is null, so accessibility services skip the icon and the title
            // text below carries the meaning. White tint on the brand gradient matches the action
            // button's active look.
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

/**
 * Renders a labelled phone box with a fixed +86 prefix. The prefix is a separate Text, so the
 * value passed to onValueChange holds only what the user typed. The local focus flag changes
 * nothing but the border.
 */
@Composable
private fun PhoneInputField(value: String, onValueChange: (String) -> Unit) {
    // The flag starts false and is set from onFocusChanged on the inner TextField, so the outer
    // box can react to focus that it does not own itself.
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

        // The border grows from 1dp to 2dp on focus. A border modifier does not change layout, so
        // the box stays 56dp high and the field does not shift.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .border(if (isFocused) 2.dp else 1.dp, focusBorderColor, RoundedCornerShape(16.dp))
                .background(color = AppTheme.Register.InputField.background, shape = RoundedCornerShape(16.dp))
        ) {
            Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "+86",
                    modifier = Modifier.padding(start = 16.dp, end = 10.dp),
                    color = AppTheme.Register.InputField.phonePrefixText,
                    fontSize = 14.sp
                )

                // A 1dp by 24dp canvas draws the vertical divider between the prefix and the
                // input, running its full height.
                Canvas(modifier = Modifier.width(1.dp).height(24.dp)) {
                    drawLine(
                        color = AppTheme.Register.InputField.phonePrefixBorder,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }

                // Transparent container and indicator colors stop the TextField from drawing its
                // own fill or underline, so the surrounding box supplies both. weight(1f) gives it
                // all width left after the prefix and divider. KeyboardType.Phone only picks the
                // keyboard layout, and pasted text of any kind still reaches onValueChange.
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

/**
 * Combines the code input and a send-code button in one bordered row. The countdown is owned by
 * the caller. This composable only reads isCountingDown to disable the button and grey its text,
 * and shows countdownSeconds as, for example, "45s" when it is 45.
 */
@Composable
private fun SmsCodeInputField(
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
        // letterSpacing of 4sp spreads the typed digits apart. As with the phone field,
        // KeyboardType.Number only chooses the keyboard and does not filter input.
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

        // sizeIn comes first, so the 44dp minimum applies to the whole button including its 14dp
        // side and 4dp vertical padding. clickable comes after the padding, so taps and the ripple
        // cover only the area inside it. While counting down, clickable is disabled, so
        // sendSmsCode cannot run again until the flag turns false.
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

/**
 * Password box with a lock icon and a visibility toggle, reused by both modes with a label and
 * placeholder from the caller. Focus drives the border width and color, icon tint, base background
 * and label color together, and adds a faint gradient overlay.
 */
@Composable
internal fun PasswordInputField(
    value: String,
    onValueChange: (String) -> Unit,
    passwordVisible: Boolean,
    onToggleVisibility: () -> Unit,
    label: String,
    placeholder: String
) {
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

        // When focused, focusBackground is painted first and then a clipped linear gradient of the
        // focus color fading from 8% to 4% alpha goes on top. The transparent TextField lets this
        // tint show through. Unfocused, then(Modifier) adds nothing and only the plain background
        // remains.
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

                // visualTransformation only changes how the text is drawn. With passwordVisible
                // false each character is shown masked, but value and onValueChange always carry
                // the real text.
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

                // The toggle calls back without a value. The model flips passwordVisible and the
                // new flag comes back as a parameter. The icon and its description name the action
                // a tap will take, so while the text is visible it shows the slashed eye with the
                // hide-password description.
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
 * Uses the same focus styling as PasswordInputField with a tick icon and a fixed label, but it is
 * always masked. It takes no visibility flag, so the toggle on the password field does not reveal
 * this one. Nothing here compares its value with the password; it only forwards edits.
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
 * Full-width 56dp button that is active only when enabled is true and isLoading is false. When
 * active it fills with gradientColors and shows white text; otherwise it uses the flat disabled
 * colors and ignores clicks. While loading, the in-progress label replaces the caller's text.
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
    val isActive = enabled && !isLoading
    // clip precedes background in both branches, so each fill follows the 16dp rounded shape.
    // clickable is appended after the clip, so its ripple is clipped to the same corners.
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

/**
 * Draws a custom 16dp checkbox followed by the agreement sentence. Only the square reacts to taps;
 * the text next to it does not toggle the state.
 */
@Composable
private fun AgreementSection(isChecked: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A remembered interaction source with indication = null removes the ripple. The only
        // feedback on a tap is the border and fill changing color once isChecked changes.
        val checkboxInteractionSource = remember { MutableInteractionSource() }
        // padding is applied before size, so the 2dp top and 8dp end gaps sit outside the 16dp
        // square, and the clip, border, background and click area cover only the square. The top
        // gap moves the box down beside the first text line because the row aligns to the top.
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
            if (isChecked) {
                // The tick is a three-point path in fractions of the canvas, so it scales with
                // density. On a 48 px square it runs from (13.4, 25.0) down to (20.6, 32.6) and up
                // to (34.6, 18.2). A 2dp white stroke with round caps and joins draws it over the
                // checked fill.
                Canvas(modifier = Modifier.size(16.dp)) {
                    val w = size.width
                    val h = size.height
                    val checkPath = Path().apply {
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

        // FlowRow treats each Text as its own item, so when width runs out the sentence breaks
        // between pieces, and each bracketed title stays on one line where it fits. weight(1f)
        // gives it the width left after the checkbox.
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
