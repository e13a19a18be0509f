/*
 * Builds the login entry page as a Voyager screen and sends the user to phone, password, WeChat or
 * Apple sign-in. Phone, WeChat and Apple first check the agreement flag. If it is off, the
 * action's key is parked in pendingActionToast, which shows a confirm dialog; confirming ticks the
 * box and replays the action. The two third-party logins run inside LaunchedEffect blocks started
 * by flipping a boolean trigger. Each maps the backend result to HomeScreen (replacing the stack),
 * BindPhoneScreen or a toast. The logo comes from a hand-built DrawableResource, and two private
 * composables draw the third-party button contents.
 */
package com.example.paopao.features.login

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.thirdparty.AppleLoginManager
import com.example.paopao.core.thirdparty.AppleLoginResult
import com.example.paopao.core.thirdparty.WeChatLoginConfig
import com.example.paopao.core.thirdparty.WeChatLoginManager
import com.example.paopao.core.thirdparty.WeChatLoginResult
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.ui.clearFocusOnTap
import com.example.paopao.features.home.HomeScreen
import com.example.paopao.features.webview.WebViewScreen
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.filled.Messages
import io.github.melrilio.iconsax.filled.Mobile
import io.github.melrilio.iconsax.outline.ArrowLeft2
import org.jetbrains.compose.resources.painterResource

/**
 * Describes the logo by hand as one ResourceItem with no qualifiers, pointing at ic_app_logo.png
 * under RES_PREFIX. These constructors are internal to the resources library, hence the opt-in.
 * RES_PREFIX is declared below, but as a const val it is inlined at compile time, so the order of
 * the two declarations does not matter.
 */
@OptIn(InternalResourceApi::class)
private val AppLogo = DrawableResource(
    "drawable:ic_app_logo",
    setOf(
        ResourceItem(
            emptySet(),
            "$RES_PREFIX/ic_app_logo.png",
            -1,
            -1,
        )
    ),
)

/**
 * Must match the folder where the PNG sits in the packaged resources, because the logo item above
 * builds its path from this prefix.
 */
private const val RES_PREFIX = "composeResources/paopao.composeapp.generated.resources/drawable"

// ========== 主登录页面 ==========

/**
 * 登录页面（主入口页面）
 *
 * 功能说明：
 * 1. 显示应用 Logo 和品牌标题
 * 2. 提供多种登录方式选择：
 *    - 手机登录（主按钮）
 *    - 其他登录方式（进入密码登录）
 *    - 微信登录（条件显示，需要安装微信）
 *    - Apple 登录（条件显示，需要可用）
 * 3. 底部显示用户协议勾选区域
 *
 * 设计特点：
 * - 品牌渐变
 * - 支持条件隐藏微信登录（如未安装微信）
 */
class LoginScreen(
    private val mode: AuthService.LoginMode = AuthService.LoginMode.Normal
) : Screen {
    @Composable
    override fun Content() {
        // Voyager's navigator is used only for the back arrow; every forward move goes through
        // AppNavigator. currentOrThrow fails if this screen is shown outside a Navigator.
        val navigator = LocalNavigator.currentOrThrow

        // 协议确认状态
        var agreedToTerms by remember { mutableStateOf(false) }
        // Key of the action waiting for agreement: "wechat", "apple" or "phone". A non-null value
        // shows the confirm dialog, and the confirm handler reads it to replay that action.
        // Password login and forgot-password never set it.
        var pendingActionToast by remember { mutableStateOf<String?>(null) }
        
        // 微信登录管理器
        val wechatManager = remember {
            // Held in remember so the same manager, and the isInstalled value read from it when
            // the buttons are composed, survive recomposition.
            WeChatLoginManager(
                WeChatLoginConfig(
                    appId = "YOUR_WECHAT_APP_ID",
                    universalLink = "https://link.example/app/"
                )
            )
        }
        // Setting this to true changes the LaunchedEffect key, which restarts the effect below and
        // runs one WeChat login. The effect sets it back to false at the end. That reset matters:
        // setting true while it is already true changes nothing, so a later tap would not start a
        // new login.
        var triggerWechatLogin by remember { mutableStateOf(false) }
        // True while a WeChat login is in flight; the WeChat button's enabled flag reads it.
        var wechatLoading by remember { mutableStateOf(false) }
        
        /**
         * 微信登录处理（通过 LaunchedEffect 触发）
         */
        LaunchedEffect(triggerWechatLogin) {
            // The effect also runs on first composition and again each time the flag is reset to
            // false; those runs stop here.
            if (!triggerWechatLogin) return@LaunchedEffect
            
            // Guard for starting without agreement: parks the action for the dialog and clears the
            // trigger so the effect can be started again later.
            if (!agreedToTerms) {
                pendingActionToast = "wechat"
                triggerWechatLogin = false
                return@LaunchedEffect
            }
            
            // Set before the SDK call so the button stays disabled through both the WeChat step
            // and the backend exchange.
            wechatLoading = true
            
            // In add-account mode the current session is prepared before the WeChat SDK opens, so
            // this happens even if the user then cancels.
            if (mode == AuthService.LoginMode.AddAccount) {
                AuthService.prepareForNewAccount()
            }
            // Suspends here; the result is matched against Success, Cancelled and Error below.
            val result = wechatManager.login()
            
            when (result) {
                is WeChatLoginResult.Success -> {
                    // 发送授权码到后端换取 Token
                    val loginResult = AuthService.loginByWechat(
                        authCode = result.authCode
                    )
                    
                    // Success clears the back stack and lands on HomeScreen. NeedBindPhone pushes
                    // BindPhoneScreen with the temporary token, account id and login type, leaving
                    // this screen underneath. Error and Banned only show a toast.
                    when (loginResult) {
                        is AuthService.LoginResult.Success -> {
                            // 登录成功 → 跳转到首页
                            AppNavigator.replaceAllSafe(HomeScreen())
                        }
                        is AuthService.LoginResult.NeedBindPhone -> {
                            // 需要绑定手机号
                            AppNavigator.push(
                                BindPhoneScreen(
                                    tempToken = loginResult.tempToken,
                                    accountId = loginResult.accountId,
                                    loginType = loginResult.loginType
                                )
                            )
                        }
                        is AuthService.LoginResult.Error -> {
                            AppToast.show("登录失败：${loginResult.message}")
                        }
                        is AuthService.LoginResult.Banned -> {
                            AppToast.show("该账号已被封禁，请联系客服")
                        }
                    }
                }
                is WeChatLoginResult.Cancelled -> {
                    // 用户取消，不显示提示
                }
                is WeChatLoginResult.Error -> {
                    AppToast.show(result.message)
                }
            }
            
            // Reached after success, cancel and errors alike, so the button is re-enabled and the
            // trigger returns to false, ready for the next tap.
            wechatLoading = false
            triggerWechatLogin = false
        }
        
        // ===== Apple 登录 =====

        val appleLoginManager = remember { AppleLoginManager() }
        // Same trigger-and-reset pattern as the WeChat flag: true starts one Apple login in the
        // effect below, which sets it back to false when done.
        var triggerAppleLogin by remember { mutableStateOf(false) }
        // Disables the Apple button while its login is in flight.
        var appleLoading by remember { mutableStateOf(false) }

        // Follows the WeChat effect step for step; only the SDK call and the backend call differ,
        // so a change to one flow's handling generally belongs in both.
        LaunchedEffect(triggerAppleLogin) {
            if (!triggerAppleLogin) return@LaunchedEffect

            // Parks "apple" for the dialog and clears the trigger so the effect can run again once
            // the user agrees.
            if (!agreedToTerms) {
                pendingActionToast = "apple"
                triggerAppleLogin = false
                return@LaunchedEffect
            }

            appleLoading = true

            // Runs before the Apple prompt, so add-account preparation happens even when the user
            // cancels.
            if (mode == AuthService.LoginMode.AddAccount) {
                AuthService.prepareForNewAccount()
            }
            val result = appleLoginManager.login()

            when (result) {
                is AppleLoginResult.Success -> {
                    // All three values from the Apple result are forwarded to the backend:
                    // authorization code, identity token and user identifier.
                    val loginResult = AuthService.loginByApple(
                        authorizationCode = result.authorizationCode,
                        identityToken = result.identityToken,
                        userIdentifier = result.userIdentifier
                    )
                    // Same routing as the WeChat flow: HomeScreen replaces the stack,
                    // BindPhoneScreen is pushed on top, and errors or bans only show a toast.
                    when (loginResult) {
                        is AuthService.LoginResult.Success -> {
                            AppNavigator.replaceAllSafe(HomeScreen())
                        }
                        is AuthService.LoginResult.NeedBindPhone -> {
                            AppNavigator.push(
                                BindPhoneScreen(
                                    tempToken = loginResult.tempToken,
                                    accountId = loginResult.accountId,
                                    loginType = loginResult.loginType
                                )
                            )
                        }
                        is AuthService.LoginResult.Error -> {
                            AppToast.show("登录失败：${loginResult.message}")
                        }
                        is AuthService.LoginResult.Banned -> {
                            AppToast.show("该账号已被封禁，请联系客服")
                        }
                    }
                }
                is AppleLoginResult.Cancelled -> { /* 用户取消，不显示提示 */ }
                is AppleLoginResult.Error -> {
                    AppToast.show(result.message)
                }
            }

            // Runs for every outcome, re-enabling the Apple button and clearing the trigger for
            // the next attempt.
            appleLoading = false
            triggerAppleLogin = false
        }

        MaterialTheme {
            // Passed to clearFocusOnTap on the root Box so a tap on empty space drops focus from
            // any field.
            val focusManager = LocalFocusManager.current

            // 根容器
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.backgroundWhite)
                    .systemBarsPadding()
                    .clearFocusOnTap(focusManager),
                contentAlignment = Alignment.TopStart
            ) {
                // 全屏背景（Compose Canvas）
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // The canvas fills the root Box, so these are its size inside the system bar
                    // padding. Each brush is drawn as a circle centred on the canvas with radius
                    // max(width, height), which always reaches past the corners. For 400×800 the
                    // radius is 800 while a corner is about 447 away. Later brushes paint over
                    // earlier ones.
                    val width = size.width
                    val height = size.height

                    // 使用 AppTheme.Splash 的背景渐变画刷列表
                    AppTheme.Splash.backgroundBrushes.forEach { brush ->
                        drawCircle(
                            brush = brush(width, height),
                            radius = maxOf(width, height),
                            center = Offset(width / 2, height / 2)
                        )
                    }
                }

                // 内容 Column
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // ===== Header（返回箭头 + 帮助） =====
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The back arrow pops Voyager's navigator directly rather than going
                        // through AppNavigator.
                        Icon(
                            imageVector = Iconsax.Outline.ArrowLeft2,
                            contentDescription = "返回",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable { navigator.pop() },
                            tint = AppTheme.Login.Text.tertiary
                        )
                        Text(
                            text = "帮助",
                            color = AppTheme.Login.Text.tertiary,
                            fontSize = 15.sp,
                            modifier = Modifier
                                .clickable {
                                    // 使用统一的WebView页面显示账号申诉
                                    val url = "${AppConfig.Api.baseUrl}/h5/ban-appeal"
                                    // Opens the ban-appeal page under the API base URL in the
                                    // shared WebView screen titled for account appeals.
                                    AppNavigator.push(WebViewScreen(url = url, title = "账号申诉"))
                                }
                        )
                    }

                    // Header 到 Logo 的间距
                    Spacer(modifier = Modifier.height(32.dp))

                    // ===== Logo =====
                    Image(
                        painter = painterResource(AppLogo),
                        contentDescription = "泡泡Chat",
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(24.dp)),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    // ===== Brand =====
                    Text(
                        text = "泡泡chat",
                        color = AppTheme.Colors.primary,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(
                            brush = AppTheme.Login.brandLinearGradient
                        )
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    // ===== 标语 =====
                    Text(
                        text = "让沟通像泡泡一样轻盈",
                        color = AppTheme.Login.Text.tertiary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    )

                    // This weighted spacer and the one after the form split the leftover height
                    // equally, so the button group sits midway between the tagline and the
                    // agreement row.
                    Spacer(modifier = Modifier.weight(1f))

                    // ===== Main Form =====
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // ===== 手机登录按钮 =====
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(52.dp)
                                .shadow(
                                    elevation = 8.dp,
                                    shape = CircleShape,
                                    spotColor = AppTheme.Colors.primary
                                )
                                .clip(CircleShape)
                                .background(AppTheme.Login.brandLinearGradient)
                                .clickable {
                                    // Without agreement, stores "phone" so the dialog's confirm
                                    // can push PhoneLoginScreen. The current mode is passed to
                                    // that screen on both paths.
                                    if (!agreedToTerms) {
                                        pendingActionToast = "phone"
                                    } else {
                                        AppNavigator.push(PhoneLoginScreen(mode))
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "手机登录",
                                color = Color.White,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                        // ===== 微信登录按钮（仅安装微信时显示） =====
                        if (wechatManager.isInstalled) {
                            Spacer(modifier = Modifier.height(16.dp))
                            // Surface's enabled flag blocks clicks while wechatLoading is true, so
                            // the trigger cannot be set twice during one login.
                            Surface(
                                onClick = {
                                    if (!agreedToTerms) {
                                        pendingActionToast = "wechat"
                                    } else {
                                        // Only starts the LaunchedEffect above; the login work
                                        // happens there, not in this click handler.
                                        triggerWechatLogin = true
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(52.dp),
                                enabled = !wechatLoading,
                                shape = CircleShape,
                                color = AppTheme.Login.buttonBackground,
                                border = BorderStroke(1.dp, AppTheme.Login.buttonBorder)
                            ) {
                                WeChatButtonContent()
                            }
                        }

                        // ===== Apple 登录按钮（仅可用时显示） =====
                        if (appleLoginManager.isAvailable) {
                            Spacer(modifier = Modifier.height(16.dp))
                            // Same gating as the WeChat button, keyed "apple" and disabled while
                            // appleLoading is true.
                            Surface(
                                onClick = {
                                    if (!agreedToTerms) {
                                        pendingActionToast = "apple"
                                    } else {
                                        // Starts the Apple LaunchedEffect; nothing else runs in
                                        // the click.
                                        triggerAppleLogin = true
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(52.dp),
                                enabled = !appleLoading,
                                shape = CircleShape,
                                color = AppTheme.Login.buttonBackground,
                                border = BorderStroke(1.dp, AppTheme.Login.buttonBorder)
                            ) {
                                AppleButtonContent()
                            }
                        }

                        // ===== 忘记密码 =====
                        Spacer(modifier = Modifier.height(32.dp))
                        // Remembered and paired with indication = null, so the link reacts to taps
                        // without a ripple.
                        val interactionSource = remember { MutableInteractionSource() }
                        Text(
                            text = "忘记密码？",
                            color = AppTheme.Login.Text.link,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // Opens the register screen in ForgotPassword mode; not gated
                                    // by the agreement box.
                                    AppNavigator.push(RegisterScreen(RegisterPageMode.ForgotPassword))
                                }
                                .padding(vertical = 8.dp)
                        )

                        // ===== 密码登录 =====
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            modifier = Modifier.clickable {
                                // Pushes password login directly with no agreement check. The mode
                                // is forwarded, so add-account preparation happens in
                                // PasswordLoginScreenModel.
                                AppNavigator.push(PasswordLoginScreen(mode))
                            },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "其他登录方式",
                                color = AppTheme.Login.Text.link,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = ">",
                                color = AppTheme.Login.Text.link,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }

                    }
                    // ===== 底部协议区域 =====
                    Spacer(modifier = Modifier.weight(1f))

                    // ===== 协议确认弹窗 =====
                    pendingActionToast?.let {
                        // Order matters in confirm. The key is copied to a local before state is
                        // cleared, and agreedToTerms is set before any trigger so the effect's own
                        // agreement check passes. Only then is the stored action replayed. Dismiss
                        // only clears the key and leaves the box unticked. A key outside the three
                        // cases would just close the dialog.
                        IosConfirmDialog(
                            title = "提示",
                            message = "请先阅读并同意用户协议",
                            onConfirm = {
                                // 用户点击确认 -> 自动勾选协议 -> 直接触发原动作（无需再点一次）
                                val toast = pendingActionToast
                                pendingActionToast = null
                                agreedToTerms = true
                                when (toast) {
                                    "wechat" -> triggerWechatLogin = true
                                    "apple" -> triggerAppleLogin = true
                                    "phone" -> AppNavigator.push(PhoneLoginScreen(mode))
                                }
                            },
                            onDismiss = {
                                // 取消 -> 不自动勾选（仅关闭弹窗）
                                pendingActionToast = null
                            }
                        )
                    }

                    // Agreement row; the round box's border and fill colours both switch on
                    // agreedToTerms.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp, vertical = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // 1. 复选框
                        Box(
                            modifier = Modifier
                                .padding(top = 2.dp, end = 8.dp)
                                .size(16.dp)
                                .border(
                                    1.dp,
                                    color = if (agreedToTerms) AppTheme.Colors.primary else AppTheme.Login.checkboxBorder,
                                    shape = CircleShape
                                )
                                .background(
                                    color = if (agreedToTerms) AppTheme.Colors.primary else Color.Transparent,
                                    shape = CircleShape
                                )
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Ticking the box also drops any pending dialog without
                                    // replaying its action. Unticking leaves pendingActionToast as
                                    // it is.
                                    agreedToTerms = !agreedToTerms
                                    if (agreedToTerms) pendingActionToast = null
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            // The tick is drawn only when agreed; otherwise the box shows just its
                            // border on a transparent fill.
                            if (agreedToTerms) {
                                Canvas(modifier = Modifier.size(16.dp)) {
                                    val w = size.width
                                    val h = size.height
                                    // The three points are fractions of the box and form the tick.
                                    // On the 16 dp box they are (4.48, 8.32), (6.88, 10.88) and
                                    // (12, 5.6) dp: a short stroke down, then a longer one up.
                                    val path = Path().apply {
                                        moveTo(w * 0.28f, h * 0.52f)
                                        lineTo(w * 0.43f, h * 0.68f)
                                        lineTo(w * 0.75f, h * 0.35f)
                                    }
                                    // Drawn as a stroke, not a fill, with round caps and joins.
                                    // The 2 dp width is converted to pixels for the current
                                    // density.
                                    drawPath(
                                        path,
                                        color = Color.White,
                                        style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                                    )
                                }
                            }
                        }

                        // 2. 协议文字
                        FlowRow(
                            modifier = Modifier.weight(1f)
                        ) {
                        }
                    }

                    // ===== 底部横条 =====
                    Box(
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .width(128.dp)
                            .height(4.dp)
                            .background(Color(0xFFE5E7EB), CircleShape)
                    )
                }
            }
        }
    }
}

/** 微信登录按钮内容：图标 + 文字 */
@Composable
private fun WeChatButtonContent() {
    // Only lays out icon and label centred in a Row; the enclosing Surface supplies the
    // background, border, click and disabled state.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = Iconsax.Filled.Messages,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.PhoneLogin.QuickLogin.wechatColor
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "微信登录", color = AppTheme.Login.Text.secondary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

/** Apple 登录按钮内容：图标 + 文字 */
@Composable
private fun AppleButtonContent() {
    // Same layout as the WeChat content; the Surface around it handles clicks and the loading
    // state.
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            imageVector = Iconsax.Filled.Mobile,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppTheme.PhoneLogin.QuickLogin.appleColor
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "通过 Apple 登录", color = AppTheme.Login.Text.secondary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
