/*
 * Builds the root Compose UI, which stacks a Voyager navigator, a splash overlay, a global media
 * preview layer and an optional update dialog in one Box. The navigator starts on the home or the
 * login screen, depending on the stored login. Once the splash is dismissed, two effects run
 * startup work. One sends a heartbeat and loads config, chat extensions and bubble backgrounds.
 * The other checks the version and either starts a silent download or shows the dialog. Handlers
 * inside the navigator react to kick-offs, token expiry, bans, returning to the foreground and
 * incoming calls, and the logout paths share logoutCleanup on a scope that carries the global
 * crash handler.
 */
package com.example.paopao

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.SlideTransition
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.BubbleBackgroundManager
import com.example.paopao.api.ChatExtensionManager
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.AppVersion
import com.example.paopao.api.model.CallType
import com.example.paopao.core.crash.CrashLogger
import com.example.paopao.core.crash.GlobalCrashHandler
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.OnAppEvent
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.PlatformVersion
import com.example.paopao.features.chat.preview.MediaPreviewHost
import com.example.paopao.features.home.HomeScreen
import com.example.paopao.features.login.AccountBannedScreen
import com.example.paopao.features.login.CrashSplashScreen
import com.example.paopao.features.login.KickedOfflineScreen
import com.example.paopao.features.login.LoginScreen
import com.example.paopao.features.profile.settings.VersionUpdateDialog
import com.example.paopao.features.rtc.CallScreen
import com.example.paopao.features.rtc.GroupCallManager
import com.example.paopao.features.rtc.GroupCallScreen
import com.example.paopao.features.rtc.RtcCallManager
import com.example.paopao.features.splash.SplashScreen
import com.example.paopao.openim.OpenIMConversationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@Composable
fun App() {
    // showSplash gates both startup effects and the foreground handler. It turns false only
    // through SplashScreen's onFinished, which relaunches the two LaunchedEffect blocks keyed on
    // it.
    var showSplash by remember { mutableStateOf(true) }

    // Login state is read once for the lifetime of this composition, so later logins or logouts
    // change neither isLoggedIn nor the start screen, and any navigation after that goes through
    // AppNavigator.
    val isLoggedIn = remember { AccountManager.isLoggedIn() }
    val screen = remember { if (isLoggedIn) HomeScreen() else LoginScreen() }
    val scope = rememberCoroutineScope()
    val appContext = androidx.compose.ui.platform.LocalContext.current.applicationContext
    // The handler is remembered, so safeScope below is built once rather than on every
    // recomposition.
    val handler = remember { GlobalCrashHandler.coroutineHandler() }
    // 在组合作用域上附加全局异常处理器
    val safeScope = remember(handler) {
        object : CoroutineScope by scope {
            /**
             * Adding the handler keeps the scope's Job, so launched coroutines are still cancelled
             * with the composition, while uncaught failures go to GlobalCrashHandler instead of
             * crashing.
             */
            override val coroutineContext: CoroutineContext = scope.coroutineContext + handler
        }
    }

    // SideEffect reassigns the 401 callback after every successful recomposition, so ToolsRequest
    // holds a lambda that launches cleanup on the current safeScope.
    SideEffect { ToolsRequest.onAuthExpired = { AppLogger.w("App", "检测到 401，触发强制登出清理"); safeScope.launch { logoutCleanup() } } }
    
    // Keyed on a value that never changes, so this runs once, and only when a stored login
    // existed. Any result other than Success replaces the whole stack with LoginScreen.
    LaunchedEffect(isLoggedIn) {
        if (isLoggedIn) {
            val result = AuthService.autoLogin()
            if (result !is AuthService.LoginResult.Success) {
                AppNavigator.replaceAllSafe(LoginScreen())
            }
        }
    }

    // This runs on first composition while the splash is still showing and returns at once, then
    // runs again when showSplash turns false. Each step has its own try, so one failing init does
    // not skip the later ones.
    LaunchedEffect(showSplash) {
        if (showSplash) return@LaunchedEffect
        // 开屏页消失后启动后台服务
        if (AccountManager.isLoggedIn()) {
            // The heartbeat is sent only if the account is logged in at the moment the splash
            // ends.
            try { MineApi.heartbeat() } catch (_: Exception) {}
        }
        // 拉取系统配置
        try { AppConfigApi.fetchSystemSettings() } catch (_: Exception) {}
        try { ChatExtensionManager.init() } catch (_: Exception) {}
        // 初始化气泡背景
        try { BubbleBackgroundManager.init() } catch (_: Exception) {}
    }

    // 版本更新检查
    var showUpdateDialog by remember { mutableStateOf(false) }
    var latestVersion by remember { mutableStateOf<AppVersion?>(null) }

    LaunchedEffect(showSplash) {
        if (showSplash) return@LaunchedEffect
        // A failed fetch ends the effect silently. A null result or an empty version string counts
        // as no update.
        val version = try { AppConfigApi.getVersion() } catch (_: Exception) { return@LaunchedEffect }
        try {
            if (version != null && version.version.isNotEmpty()) {
                val current = PlatformVersion.getAppVersion()
                AppLogger.d("App", "版本检查: 当前=$current, 服务端=${version.version}, forceUpdate=${version.forceUpdate}")
                // Only when isNewerThan(current) is true is latestVersion recorded. Otherwise
                // neither the download nor the dialog happens.
                if (version.isNewerThan(current)) {
                    AppLogger.d("App", "启动时发现新版本: v${version.version}")
                    latestVersion = version
                    // Android 强制更新：启动时直接后台静默下载，不弹窗
                    if (version.forceUpdate && getPlatform().platform == AppPlatform.ANDROID && version.downloadUrl.isNotEmpty()) {
                        AppLogger.d("App", "强制更新，启动后台静默下载: v${version.version}")
                        // The expected MD5 is registered before the download starts, and only when
                        // the server supplied one.
                        if (version.md5.isNotEmpty()) PlatformVersion.setExpectedMd5(version.md5)
                        PlatformVersion.downloadAndInstall(version.downloadUrl, version.version, silent = true)
                    } else {
                        // 非强制更新 或 非 Android 强制更新：弹窗提示
                        showUpdateDialog = true
                    }
                }
            }
        } catch (_: Exception) { }
    }
    
    // Box children draw in declaration order, so the splash covers the navigator, the media
    // preview host sits above the splash, and the update dialog is topmost.
    Box(modifier = Modifier.fillMaxSize()) {
        ComposeErrorBoundary(onError = { CrashLogger.log("ComposeError", it) }) {
            // AppNavigator.init receives the current navigator each time this content composes,
            // which is what the replaceAllSafe and push calls below rely on.
            Navigator(screen) { navigator ->
                AppNavigator.init(navigator)

                // Cleanup finishes before the kicked screen replaces the stack. Even if
                // logoutCleanup already switched to LoginScreen, the later replace leaves
                // KickedOfflineScreen as the final screen.
                OnAppEvent<AppEvent.KickedOffline> {
                    // 被其他设备登录
                    safeScope.launch {
                        logoutCleanup()
                        AppNavigator.replaceAllSafe(KickedOfflineScreen("您的账号已在其他设备登录"))
                    }
                }
                // After cleanup, three diagnostic calls are made to DeviceInfoProvider in
                // sequence, and then CrashSplashScreen replaces the whole stack.
                OnAppEvent<AppEvent.TokenExpired> {
                    // Token 过期
                    safeScope.launch {
                        logoutCleanup()
                        DeviceInfoProvider.updateTokenExpired(28000, "TokenExpired by OnAppEvent")
                        DeviceInfoProvider.onAppEventFired("TokenExpired")
                        DeviceInfoProvider.onLogoutCleanupDone()
                        AppNavigator.replaceAllSafe(CrashSplashScreen("登录已过期，请重新登录"))
                    }
                }
                // Unlike the kick and expiry handlers, this one runs no cleanup and navigates
                // synchronously on the event.
                OnAppEvent<AppEvent.AccountBanned> {
                    // 账号封禁：跳转到全局封禁页面
                    AppLogger.w("App", "收到 AccountBanned 事件，跳转封禁页")
                    AppNavigator.replaceAllSafe(AccountBannedScreen())
                }
                // App 从后台回到前台
                OnAppEvent<AppEvent.AppForeground> {
                    // This is ignored while the splash shows or when logged out, since the startup
                    // effects cover the first launch.
                    if (showSplash) return@OnAppEvent
                    if (!AccountManager.isLoggedIn()) return@OnAppEvent
                    // ensureImSession is launched separately, so the state checks below read
                    // OpenIMService right away rather than after the boot.
                    safeScope.launch { ensureImSession(appContext) }
                    // The branches are exclusive and checked in order. When loginStatus is 3 and
                    // the state is CONNECTED, none of them runs.
                    val imState = OpenIMService.state
                    if (imState == OpenIMService.State.TOKEN_EXPIRED) {
                        AppLogger.w("App", "AppForeground 检测到 TokenExpired，尝试刷新 IM token 重连")
                        safeScope.launch { refreshImToken() }
                    } else if (imState == OpenIMService.State.KICKED) {
                        AppLogger.w("App", "AppForeground 检测到 KickedOffline，尝试刷新 IM token 重连")
                        safeScope.launch { reconnectIm() }
                    } else if (OpenIMService.loginStatus() == 3 && imState != OpenIMService.State.CONNECTED) {
                        // SDK loginStatus=3 但 state 不是 CONNECTED，走自动登录重连
                        AppLogger.w("App", "AppForeground 检测到 loginStatus=3 但 state=$imState，触发 autoLogin 重连")
                        safeScope.launch { reconnectWithAutoLogin() }
                    } else if (OpenIMService.loginStatus() != 3) {
                        // SDK 未登录，尝试自动登录
                        AppLogger.w("App", "AppForeground 检测到 loginStatus=${OpenIMService.loginStatus()}，尝试 autoLogin")
                        safeScope.launch { autoLoginIm() }
                    }
                }

                // RTC 来电监听：接收到呼入后推入 CallScreen
                OnAppEvent<AppEvent.RtcCallInviteReceived> { event ->
                    try {
                        AppLogger.d("App", "收到呼入 roomID=${event.roomID} inviter=${event.inviterID} callType=${event.callType}")
                        // 单聊会话 ID
                        val conversationID = OpenIMConversationManager.getConversationIDBySessionType(event.inviterID, 1)
                        // The invite is handed to RtcCallManager before CallScreen is pushed. If
                        // either step throws, the error is only logged, and a throw before the
                        // push leaves the stack unchanged.
                        RtcCallManager.onInviteReceived(
                            roomID = event.roomID,
                            inviterID = event.inviterID,
                            callType = CallType.from(event.callType),
                            inviterName = event.inviterName,
                            inviterFaceURL = event.inviterFaceURL,
                            conversationID = conversationID
                        )

                        AppNavigator.push(CallScreen(isIncoming = true))
                        AppLogger.d("App", "呼入 CallScreen 已推入 navigator")
                    } catch (e: Exception) {
                        AppLogger.e("App", "呼入处理异常: ${e.message}", e)
                    }
                }

                // 群聊 RTC 来电监听：接收到群通话呼入后推入 GroupCallScreen
                OnAppEvent<AppEvent.RtcGroupCallInviteReceived> { event ->
                    try {
                        AppLogger.d("App", "收到群聊呼入 roomID=${event.roomID} inviter=${event.inviterID} callType=${event.callType} groupID=${event.groupID}")
                        // This mirrors the one-to-one path but also passes group identity and the
                        // invite timestamp, and no conversation ID is looked up here.
                        GroupCallManager.onGroupInviteReceived(
                            roomID = event.roomID,
                            inviterID = event.inviterID,
                            callType = CallType.from(event.callType),
                            inviterName = event.inviterName,
                            inviterFaceURL = event.inviterFaceURL,
                            groupID = event.groupID,
                            groupName = event.groupName,
                            groupFaceURL = event.groupFaceURL,
                            inviteTimestamp = event.inviteTimestamp,
                        )
                        AppNavigator.push(GroupCallScreen(isIncoming = true))
                        AppLogger.d("App", "群聊呼入 GroupCallScreen 已推入 navigator")
                    } catch (e: Exception) {
                        AppLogger.e("App", "群聊呼入处理异常: ${e.message}", e)
                    }
                }

                // SlideTransition renders the navigator's current screen and animates changes
                // between screens.
                SlideTransition(navigator)
            }
        }
        
        if (showSplash) {
            // Finishing the splash removes this overlay and starts both startup effects.
            SplashScreen(onFinished = { showSplash = false })
        }

        // 全局媒体预览层
        MediaPreviewHost()

        // 发现新版本时显示更新弹窗
        // Android 强制更新直接后台静默下载，不弹窗
        if (showUpdateDialog && latestVersion != null) {
            // The non-null assertion rests on the condition just checked. Dismissing only hides
            // the dialog, and latestVersion stays set.
            VersionUpdateDialog(
                version = latestVersion!!,
                onDismiss = { showUpdateDialog = false }
            )
        }
    }
}

/**
 * Compose 错误边界（占位实现）
 *
 * 目前直接渲染 content，不调用 onError。
 */
@Composable
private fun ComposeErrorBoundary(
    onError: (Throwable) -> Unit = {},
    content: @Composable () -> Unit
) {
    // 直接透传 content
    content()
}

/** 回到前台时：IM 服务被登出清理（unInit）后重新启动，后续的状态检查才能重连。 */
/** 强制登出清理：断开 IM、清理本地数据与账号（不调服务端登出）；仍未登录时回到登录页。 */
private suspend fun logoutCleanup() {
    // handleForcedLogout runs first, and the login page replaces the stack only if the account
    // reads as logged out afterwards.
    AuthService.handleForcedLogout()
    if (!AccountManager.isLoggedIn()) AppNavigator.replaceAllSafe(LoginScreen())
}

/**
 * The boot is skipped when the service is already booted, so repeated foreground events do not
 * boot it again.
 */
private fun ensureImSession(appContext: android.content.Context) {
    if (!OpenIMService.isBooted()) OpenIMService.boot(appContext)
}
