/*
 * Shows the phone-number login screen and routes each way of logging in to the next screen or to a
 * toast. Content collects the StateFlows of PhoneLoginScreenModel into Compose state, passes the
 * values down to stateless child composables, and wires their callbacks back to the model's
 * methods. The form never sends requests itself: the model decides when login is enabled, runs the
 * SMS countdown and holds the inline error. QuickLoginSection runs the WeChat and Apple flows.
 * Each flow starts when a boolean flag turns true, which launches an effect that calls
 * AuthService, then navigates or shows a toast, and finally resets the flag.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.painterResource
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.thirdparty.AppleLoginManager
import com.example.paopao.core.thirdparty.AppleLoginResult
import com.example.paopao.core.thirdparty.WeChatLoginConfig
import com.example.paopao.core.thirdparty.WeChatLoginManager
import com.example.paopao.core.thirdparty.WeChatLoginResult
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.home.HomeScreen
import com.example.paopao.features.webview.WebViewScreen
import io.github.melrilio.iconsax.filled.Messages
import io.github.melrilio.iconsax.filled.Mobile
import io.github.melrilio.iconsax.filled.User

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

    /**
     * The key comes from the Screen interface's default rather than from this instance, so the
     * mode passed to the constructor plays no part in it.
     */
    override val key: String
        get() = super<Screen>.key

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel runs this factory only when no model exists yet for this screen, so
        // mode is read once and later recompositions keep the same model and its flows.
        val model = rememberScreenModel { PhoneLoginScreenModel(mode) }

        // ── 状态收集 ──
        val phoneNumber by model.phoneNumber.collectAsState()
        // Each collectAsState subscribes to one model flow, and any emission recomposes Content
        // with the new value; none of these values are written here, only read.
        val smsCode by model.smsCode.collectAsState()
        val isCountingDown by model.isCountingDown.collectAsState()
        val countdownSeconds by model.countdownSeconds.collectAsState()
        val isAgreementChecked by model.isAgreementChecked.collectAsState()
        val loginEnabled by model.loginEnabled.collectAsState()
        val isLoggingIn by model.isLoggingIn.collectAsState()
        val inlineError by model.inlineError.collectAsState()

        // ── Logo 浮动动画 ──
        val infiniteTransition = rememberInfiniteTransition(label = "logoFloat")
        // logoFloat swings between 0 and -12 over 1800 ms and then back, so one full up-and-down
        // cycle takes 3600 ms; BrandLogoSection turns it into a dp offset, lifting the logo by up
        // to 12 dp.
        val logoFloat by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = -12f,
            animationSpec = infiniteRepeatable(
                animation = tween(1800, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ), label = "floatY"
        )

        // The focus manager is taken inside this theme block and handed to clearFocusOnTap on the
        // root Box, so taps on empty background reach it.
        MaterialTheme {
            val focusManager = LocalFocusManager.current

            // Children of a Box are drawn in order, so the Canvas declared first paints the
            // background beneath the scrolling Column.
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
                    // w and h are the canvas size in pixels, and each brush function is called
                    // with them so its gradient scales to the current screen.
                    val w = size.width
                    val h = size.height
                    // Brushes are drawn in list order, so later ones paint over earlier ones. The
                    // radius max(w, h) around the centre covers every corner: for a 400 by 800
                    // canvas the farthest corner lies about 447 px away, which is well inside 800.
                    AppTheme.Splash.backgroundBrushes.forEach { brushFunc ->
                        val brush = brushFunc(w, h)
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
                    // This top gap sits above the error banner as well, so the banner always
                    // appears 48 dp below the system bar padding.
                    Spacer(Modifier.height(48.dp))

                    // ── 内联错误提示 ──
                    AnimatedVisibility(
                        visible = inlineError != null,
                        enter = fadeIn(tween(200)) + slideInVertically(tween(200)) { -it / 2 },
                        exit = fadeOut(tween(150)) + slideOutVertically(tween(150)) { -it / 2 }
                    ) {
                        // The let gives Text a non-null msg; if inlineError is null when this
                        // lambda composes, the box draws nothing inside the animated container.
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
                                // Tapping the icon calls clearInlineError on the model; the banner
                                // hides only once the collected inlineError becomes null and
                                // visible turns false.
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

                    // The logo sits inside this scrolling column, so on short screens the form can
                    // scroll up under it.
                    Spacer(Modifier.height(40.dp))

                    // 登录表单
                    LoginFormSection(
                        phoneNumber = phoneNumber,
                        smsCode = smsCode,
                        isCountingDown = isCountingDown,
                        countdownSeconds = countdownSeconds,
                        onPhoneChange = model::onPhoneNumberChange,
                        onCodeChange = model::onSmsCodeChange,
                        onSendCode = model::sendSmsCode
                    )

                    // The form section takes plain values and callbacks only; filtering of the
                    // phone number happens inside PhoneInputField before onPhoneNumberChange is
                    // called.
                    Spacer(Modifier.height(12.dp))

                    // 协议勾选
                    AgreementSection(
                        isChecked = isAgreementChecked,
                        onToggle = model::toggleAgreement
                    )

                    // The login button below is enabled only when loginEnabled is true and
                    // isLoggingIn is false, so a second tap during a running login is ignored and
                    // the button shows its spinner instead.
                    Spacer(Modifier.height(24.dp))

                    // 登录按钮
                    LoginButton(
                        enabled = loginEnabled && !isLoggingIn,
                        isLoading = isLoggingIn,
                        onClick = { model.onLogin() }
                    )

                    // A 48 dp gap separates the main form from the quick login icons.
                    Spacer(Modifier.height(48.dp))

                    // 三方登录
                    QuickLoginSection()

                    // 指示器
                    Spacer(Modifier.height(40.dp))
                    // The indicator is the last child of the scrolling column, so it is only
                    // visible after scrolling to the end on small screens.
                    BottomIndicator()
                }
            }
        }
    }
}

/**
 * This prefix is joined with the file name to form the ResourceItem path of AppLogo; the joined
 * path has to match where the resource build packages the drawable, or painterResource cannot load
 * it.
 */
private const val RES_PREFIX_PHONE = "composeResources/paopao.composeapp.generated.resources/drawable"

/** App 品牌图标资源 */
@OptIn(InternalResourceApi::class)
private val AppLogo = DrawableResource(
    "drawable:ic_app_logo",
    setOf(ResourceItem(setOf(), "$RES_PREFIX_PHONE/ic_app_logo.png", -1, -1))
)

/**
 * 品牌 Logo + 名称 段
 */
@Composable
fun BrandLogoSection(floatOffset: Float) {
    // The offset modifier moves only the drawn image and leaves its measured size alone, so the
    // floating logo never pushes the title or the Spacer below it.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // App 品牌图标（使用资源图片）
        Image(
            painter = painterResource(AppLogo),
            contentDescription = "品牌图标",
            modifier = Modifier.size(96.dp).offset(y = floatOffset.dp),
            contentScale = ContentScale.Fit
        )
        // The 20 dp gap is measured from the logo's resting place; while it floats up by 12 dp the
        // visible gap grows to 32 dp.
        Spacer(Modifier.height(20.dp))
        // 品牌名称 (渐变文字)
        Text(
            text = "泡泡chat",
            fontSize = 28.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-0.5).sp,
            style = TextStyle(
                brush = AppTheme.PhoneLogin.brandLinearGradient
            )
        )
        // A 4 dp gap separates the gradient title from the tagline.
        Spacer(Modifier.height(4.dp))
        // The tagline uses the tertiary text colour so it reads as secondary to the gradient title
        // above it.
        Text(
            text = "2026年流行的沟通新体验",
            color = AppTheme.PhoneLogin.Text.tertiary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * 表单段：手机号输入 + 验证码输入
 */
@Composable
fun LoginFormSection(
    phoneNumber: String,
    smsCode: String,
    isCountingDown: Boolean,
    countdownSeconds: Int,
    onPhoneChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onSendCode: () -> Unit
) {
    // spacedBy puts 16 dp only between the two fields, not above or below them, and the 32 dp side
    // padding matches the agreement row and the login button.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The phone field receives the raw value and callback; its own onValueChange filters the
        // input before the callback sees it.
        PhoneInputField(phoneNumber, onPhoneChange)
        // The countdown state is passed through so the send button inside the SMS field can switch
        // between its label and a seconds counter.
        SmsCodeInputField(smsCode, onCodeChange, isCountingDown, countdownSeconds, onSendCode)
    }
}

/** 手机号输入框 */
@Composable
private fun PhoneInputField(value: String, onValueChange: (String) -> Unit) {
    // isFocused is local to this field and is set by onFocusChanged on the TextField; it makes the
    // border 2 dp and switches it to the focus colour while the field has focus.
    var isFocused by remember { mutableStateOf(false) }
    // Input is cleaned before it reaches the model: pasting "138-0012-3456 78" keeps the digits
    // "1380012345678" and take(11) shortens them to "13800123456", so the model never sees more
    // than 11 digits.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp)
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) AppTheme.PhoneLogin.InputField.focusBorder
                else AppTheme.PhoneLogin.InputField.border,
                shape = RoundedCornerShape(16.dp)
            )
            .background(AppTheme.PhoneLogin.InputField.background, RoundedCornerShape(16.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 区号前缀
        Text(
            text = "+86",
            modifier = Modifier.padding(start = 16.dp, end = 8.dp),
            color = AppTheme.PhoneLogin.Text.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // 可读写 TextField，只保留数字且最多 11 位
        TextField(
            value = value,
            onValueChange = { v -> onValueChange(v.filter { it.isDigit() }.take(11)) },
            modifier = Modifier.weight(1f).onFocusChanged { isFocused = it.isFocused },
            textStyle = TextStyle(color = AppTheme.PhoneLogin.Text.primary, fontSize = 16.sp, fontWeight = FontWeight.Medium),
            placeholder = { Text("请输入手机号") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
                cursorColor = AppTheme.PhoneLogin.InputField.focusBorder,
                focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}

/** 验证码输入框 */
@Composable
private fun SmsCodeInputField(value: String, onValueChange: (String) -> Unit, isCountingDown: Boolean, countdownSeconds: Int, onSendCode: () -> Unit) {
    // Unlike the phone field, this field passes the typed text to onValueChange unchanged, so any
    // limit on length or characters for the code rests with the model's onSmsCodeChange.
    var isFocused by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp)
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) AppTheme.PhoneLogin.InputField.focusBorder
                else AppTheme.PhoneLogin.InputField.border,
                shape = RoundedCornerShape(16.dp)
            )
            .background(AppTheme.PhoneLogin.InputField.background, RoundedCornerShape(16.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 可读写 TextField
        TextField(
            value = value, onValueChange = onValueChange,
            modifier = Modifier.weight(1f).padding(start = 8.dp).onFocusChanged { isFocused = it.isFocused },
            textStyle = TextStyle(color = AppTheme.PhoneLogin.Text.primary, fontSize = 16.sp, fontWeight = FontWeight.Medium, letterSpacing = 4.sp),
            placeholder = { Text("请输入验证码") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent,
                cursorColor = AppTheme.PhoneLogin.InputField.focusBorder,
                focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent
            )
        )
        // 获取验证码按钮
        Box(
            modifier = Modifier
                .sizeIn(minWidth = 44.dp, minHeight = 44.dp)
                .padding(horizontal = 14.dp, vertical = 4.dp)
                .clickable(enabled = !isCountingDown, onClick = onSendCode),
            contentAlignment = Alignment.Center
        ) {
            // During a countdown with countdownSeconds at 45 the label reads "45s" in the disabled
            // colour, and the clickable above is off, so sendSmsCode cannot be called again until
            // isCountingDown turns false.
            Text(
                text = if (isCountingDown) "${countdownSeconds}s" else "获取验证码",
                color = if (isCountingDown) AppTheme.PhoneLogin.Text.disabled else AppTheme.PhoneLogin.Text.link,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * 协议勾选区域
 */
@Composable
private fun AgreementSection(isChecked: Boolean, onToggle: () -> Unit) {
    // The checkbox and the agreement text share one row with the same 32 dp side padding as the
    // form fields.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 自定义选中框
        Box(
            modifier = Modifier
                .padding(end = 8.dp)  // 选框和协议文本的间距
                .size(20.dp)
                .clip(RoundedCornerShape(6.dp))
                .border(2.dp, if (isChecked) AppTheme.PhoneLogin.checkboxChecked else AppTheme.PhoneLogin.checkboxBorder, RoundedCornerShape(6.dp))
                .background(if (isChecked) AppTheme.PhoneLogin.checkboxChecked else Color.Transparent, RoundedCornerShape(6.dp))
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onToggle),
            contentAlignment = Alignment.Center
        ) {
            // The tick is drawn only while checked; unchecked, the box shows just its border on a
            // transparent fill.
            if (isChecked) {
                // Canvas 绘制对号
                Canvas(Modifier.size(20.dp)) {
                    // The tick's points are fractions of the canvas size, so on the 20 dp box they
                    // fall at about (5.6, 10.4), (8.6, 13.6) and (15, 7) dp.
                    val path = Path().apply {
                        moveTo(size.width * 0.28f, size.height * 0.52f)
                        lineTo(size.width * 0.43f, size.height * 0.68f)
                        lineTo(size.width * 0.75f, size.height * 0.35f)
                    }
                    // The stroke width is given as 2.5 dp and converted to pixels, so the tick
                    // keeps the same look at any screen density; round caps and joins soften its
                    // ends and corner.
                    drawPath(path, Color.White, style = Stroke(width = 2.5f.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
                }
            }
        }
        // Only the two link words are clickable; the plain text pieces around them do nothing when
        // tapped, and toggling still needs a tap on the box itself.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "已阅读并同意 ", color = AppTheme.PhoneLogin.Text.disabled, fontSize = 12.sp)
            Text(
                text = "用户协议",
                modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    // Navigation goes through the global AppNavigator rather than the screen's
                    // LocalNavigator, opening the service agreement page from AppConfig in a
                    // WebViewScreen.
                    AppNavigator.push(WebViewScreen(AppConfig.Privacy.serviceHost, title = "用户服务协议"))
                },
                color = AppTheme.PhoneLogin.Text.link,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The joining word uses the disabled colour like the leading text, so only the two
            // links stand out in the link colour.
            Text(text = " 与 ", color = AppTheme.PhoneLogin.Text.disabled, fontSize = 12.sp)
            Text(
                text = "隐私政策",
                modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    // The privacy link opens its own host from AppConfig in the same kind of
                    // WebViewScreen, titled for the privacy policy.
                    AppNavigator.push(WebViewScreen(AppConfig.Privacy.privacyHost, title = "隐私政策"))
                },
                color = AppTheme.PhoneLogin.Text.link,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * 主操作按钮：立即登录
 */
@Composable
fun LoginButton(enabled: Boolean, isLoading: Boolean = false, onClick: () -> Unit) {
    // The shadow is added only when enabled, and the disabled state uses a two-stop gradient of
    // one colour, so background always gets a Brush. clickable with enabled = false drops taps
    // while the button is greyed out.
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp).height(56.dp)
            .then(if (enabled) Modifier.shadow(12.dp, RoundedCornerShape(16.dp), clip = false, AppTheme.PhoneLogin.Button.activeShadowColor, AppTheme.PhoneLogin.Button.activeShadowColor) else Modifier)
            .clip(RoundedCornerShape(16.dp))
            .background(if (enabled) AppTheme.PhoneLogin.brandLinearGradient else Brush.linearGradient(listOf(AppTheme.PhoneLogin.Button.disabledBackground, AppTheme.PhoneLogin.Button.disabledBackground)))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // While loading, the white spinner replaces the label; the caller also disables the button
        // then, so the spinner sits on the disabled background.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.5.dp)
        } else {
            // The label and the arrow share one colour rule, so both switch to the disabled text
            // colour together.
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "立即登录",
                    color = if (enabled) AppTheme.PhoneLogin.Button.activeText else AppTheme.PhoneLogin.Button.disabledText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
                // A 6 dp gap separates the label from the arrow.
                Spacer(Modifier.width(6.dp))
                // The arrow is drawn 3 sp larger than the label to balance its visual weight.
                Text(text = "→", color = if (enabled) AppTheme.PhoneLogin.Button.activeText else AppTheme.PhoneLogin.Button.disabledText, fontSize = 20.sp)
            }
        }
    }
}

/**
 * 快捷方式图标段
 *
 * - 微信登录：已安装微信时显示，使用 [WeChatLoginManager] 授权
 * - QQ 登录：占位图标，点击无操作
 * - Apple 登录：可用时显示，使用 [AppleLoginManager] 授权
 */
@Composable
fun QuickLoginSection() {
    // ==================== 微信登录 ====================
    val wechatManager = remember {
        // remember keeps one manager per composition of this section, so isInstalled and login
        // below always use the same instance.
        WeChatLoginManager(
            WeChatLoginConfig(
                appId = "YOUR_WECHAT_APP_ID",
                universalLink = "https://link.applink.example/app/"
            )
        )
    }
    // The MutableState object is kept as a value rather than a delegate; it is both the effect key
    // and the flag the WeChat icon's click sets.
    val wechatLoading = remember { mutableStateOf(false) }

    // ==================== Apple 登录 ====================
    val appleManager = remember { AppleLoginManager() }
    var appleLoading by remember { mutableStateOf(false) }

    // LaunchedEffect restarts whenever its key changes, so setting the flag to true starts one
    // login run. Further taps while it is true write the same value and do not restart it, so a
    // second attempt cannot begin until this run finishes.
    LaunchedEffect(wechatLoading.value) {
        // When the flag is reset, the effect launches again with false and leaves at once; without
        // this guard that relaunch would start another login.
        if (!wechatLoading.value) return@LaunchedEffect

        // The result of the WeChat authorization decides the branch: Success goes on to the server
        // exchange, Cancelled does nothing, and Error shows the manager's own message.
        val result = wechatManager.login()
        when (result) {
            is WeChatLoginResult.Success -> {
                // 微信 code 换 token
                when (val loginResult = AuthService.loginByWechat(result.authCode)) {
                    is AuthService.LoginResult.Success -> {
                        // A successful exchange hands HomeScreen to replaceAllSafe, while the
                        // NeedBindPhone branch pushes the binding screen with the temporary token,
                        // account id and login type from the result.
                        AppNavigator.replaceAllSafe(HomeScreen())
                    }
                    is AuthService.LoginResult.NeedBindPhone -> {
                        // 需要绑定手机号时跳转绑定页
                        AppNavigator.push(
                            BindPhoneScreen(
                                tempToken = loginResult.tempToken,
                                accountId = loginResult.accountId,
                                loginType = loginResult.loginType
                            )
                        )
                    }
                    is AuthService.LoginResult.Error -> {
                        // Server-side failures get a fixed prefix in front of AuthService's
                        // message, which tells them apart from authorization errors shown as bare
                        // text further down.
                        AppToast.show("登录失败：${loginResult.message}")
                    }
                    is AuthService.LoginResult.Banned -> {
                        // Banned shows a fixed message, while AuthService Error shows its own
                        // message.
                        AppToast.show("该账号已被封禁，请联系客服")
                    }
                }
            }
            is WeChatLoginResult.Cancelled -> {
                // 用户取消，不提示
            }
            is WeChatLoginResult.Error -> {
                // The WeChat manager's error message is shown as it is, with no prefix.
                AppToast.show(result.message)
            }
        }
        // This reset must stay after the whole when block. Every outcome, including Cancelled and
        // an Error, clears the flag, and that is what lets the next tap start a new attempt.
        wechatLoading.value = false
    }

    // The Apple flow follows the same keyed-effect pattern as WeChat, with a delegated var as both
    // key and flag.
    LaunchedEffect(appleLoading) {
        // The guard skips the relaunch that happens when appleLoading is set back to false.
        if (!appleLoading) return@LaunchedEffect

        // The result of the Apple authorization selects one of the three branches, in the same way
        // as the WeChat result above.
        val result = appleManager.login()
        when (result) {
            is AppleLoginResult.Success -> {
                // All three values from the Apple result are forwarded to
                // AuthService.loginByApple, which returns the same LoginResult type that the
                // WeChat path handles.
                when (val loginResult = AuthService.loginByApple(
                    authorizationCode = result.authorizationCode,
                    identityToken = result.identityToken,
                    userIdentifier = result.userIdentifier
                )) {
                    is AuthService.LoginResult.Success -> {
                        // On success the Apple path replaces the stack with HomeScreen, just as
                        // the WeChat path does.
                        AppNavigator.replaceAllSafe(HomeScreen())
                    }
                    is AuthService.LoginResult.NeedBindPhone -> {
                        // 需要绑定手机号时跳转绑定页
                        AppNavigator.push(
                            BindPhoneScreen(
                                tempToken = loginResult.tempToken,
                                accountId = loginResult.accountId,
                                loginType = loginResult.loginType
                            )
                        )
                    }
                    is AuthService.LoginResult.Error -> {
                        // Server failures on the Apple path get the same prefixed toast as on
                        // WeChat.
                        AppToast.show("登录失败：${loginResult.message}")
                    }
                    is AuthService.LoginResult.Banned -> {
                        // Banned accounts see the same fixed message on both paths.
                        AppToast.show("该账号已被封禁，请联系客服")
                    }
                }
            }
            is AppleLoginResult.Cancelled -> {
                // 用户取消授权，不提示
            }
            is AppleLoginResult.Error -> {
                // Authorization errors on the Apple path show the manager's own message without a
                // prefix.
                AppToast.show(result.message)
            }
        }
        // Resetting here after the when ends the run for every outcome and lets the next tap start
        // a new one.
        appleLoading = false
    }

    // The section label and icon row are centred by the parent column.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Wide letter spacing and a small bold size make the label read as a section heading.
        Text(
            text = "快捷方式进入",
            color = AppTheme.PhoneLogin.QuickLogin.sectionLabel,
            fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp
        )
        // A 16 dp gap separates the label from the icon row.
        Spacer(Modifier.height(16.dp))
        // With all three icons shown, the row is 3 × 56 + 2 × 40 = 248 dp wide; hiding an icon
        // removes its gap as well, because spacedBy counts only the children present.
        Row(
            horizontalArrangement = Arrangement.spacedBy(40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 微信登录按钮（已安装微信时显示）
            if (wechatManager.isInstalled) {
                // isInstalled is read during composition, so the icon shows or hides based on the
                // value at that moment.
                QuickLoginIcon(
                    Iconsax.Filled.Messages,
                    AppTheme.PhoneLogin.QuickLogin.wechatColor
                ) {
                    // Setting the flag is all the click does; the LaunchedEffect above sees the
                    // new key and runs the login.
                    wechatLoading.value = true
                }
            }
            // QQ 登录：占位图标，点击无操作
            QuickLoginIcon(Iconsax.Filled.User, AppTheme.PhoneLogin.QuickLogin.qqColor) { }
            // Apple 登录（可用时显示）
            if (appleManager.isAvailable) {
                // The Apple icon appears only when isAvailable is true at composition.
                QuickLoginIcon(
                    Iconsax.Filled.Mobile,
                    AppTheme.PhoneLogin.QuickLogin.appleColor
                ) {
                    // As with WeChat, the click only sets the flag, and the effect keyed on it
                    // does the work.
                    appleLoading = true
                }
            }
        }
    }
}

/** 快捷登录单个图标 */
@Composable
private fun QuickLoginIcon(icon: ImageVector, iconColor: Color, onClick: () -> Unit) {
    // The clip comes before clickable, so the press ripple stays inside the 56 dp circle, and the
    // border is drawn over the background.
    Box(
        modifier = Modifier.size(56.dp).clip(CircleShape)
            .background(AppTheme.PhoneLogin.QuickLogin.defaultBackground, CircleShape)
            .border(1.dp, AppTheme.PhoneLogin.QuickLogin.defaultBorder, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon has no contentDescription, so the tint colour and the shape are all that tell
        // the icons apart.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconColor
        )
    }
}

/**
 * 底部指示条
 */
@Composable
fun BottomIndicator() {
    // A 128 by 4 dp bar with CircleShape gives a pill with fully rounded ends, lifted 8 dp from
    // the bottom of the column.
    Box(
        modifier = Modifier.padding(bottom = 8.dp).width(128.dp).height(4.dp)
            .background(
                AppTheme.PhoneLogin.homeIndicator,
                CircleShape
            )
    )
}
