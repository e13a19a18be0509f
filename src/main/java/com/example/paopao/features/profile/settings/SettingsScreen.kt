/*
 * Builds the app's settings page as a Voyager screen whose content is a Compose layout: a fixed
 * top bar over a scrolling column of three rounded cards. Most rows push another screen through
 * AppNavigator, and one row hands fixed text to PlatformShare. The three switches take their state
 * from flows on SettingsScreenModel and send each change back to the model, so the model is the
 * single owner of those values. The version row drives a small state machine of three remembered
 * MutableState holders (checking flag, dialog flag, fetched version), which a coroutine running
 * checkForUpdate writes and the bottom of the layout reads to decide whether VersionUpdateDialog
 * is shown.
 */
package com.example.paopao.features.profile.settings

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.model.AppVersion
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.PlatformShare
import com.example.paopao.core.util.PlatformVersion
import com.example.paopao.features.profile.account.AccountSwitchScreen
import com.example.paopao.features.webview.WebViewScreen

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.ArrowRight3

import kotlinx.coroutines.launch

/**
 * 设置页面
 *
 * 提供个人设置、账号安全、通知管理等功能入口。
 */
class SettingsScreen : Screen {

    /**
     * Reads model state and local remembered state once at the top, then lays out the page; every
     * row callback runs on the UI thread, and only the version check leaves it by launching a
     * coroutine.
     */
    @Composable
    override fun Content() {
        // rememberScreenModel ties the model to this screen's lifetime, so toggle state survives
        // recomposition and is not rebuilt on each redraw.
        val model = rememberScreenModel { SettingsScreenModel() }
        // Each switch shows only what the model's flow emits, so flipping a switch moves it only
        // after the matching toggle method updates that flow.
        val soundEnabled by model.soundEnabled.collectAsState()
        val notifyEnabled by model.notifyEnabled.collectAsState()
        val personalizedEnabled by model.personalizedEnabled.collectAsState()
        
        // ════════════════════════════════════
        // 软件版本检查状态
        // ════════════════════════════════════
        /**
         * 软件版本检查状态变量
         *
         * 用户点击"软件版本"时检查最新版本，检查成功后展示更新对话框。
         *
         * ⚠️ 边界：检查过程中禁止重复点击（isChecking=true时跳过）
         */
        val isCheckingState = remember { mutableStateOf(false) }
        // The delegate and isCheckingState point at the same state object, so writes from the
        // click handler and from the coroutine are seen by the same recomposition.
        var isChecking by isCheckingState
        // These are kept as MutableState objects rather than `by` delegates, so checkForUpdate can
        // write them directly from the coroutine.
        val showVersionDialog = remember { mutableStateOf(false) }
        // Stays null until a check stores a result; the dialog gate at the bottom needs it
        // non-null as well as showVersionDialog true.
        val latestVersion = remember { mutableStateOf<AppVersion?>(null) }
        // The scope belongs to this composition, so leaving the screen cancels a check still in
        // progress.
        val coroutineScope = rememberCoroutineScope()
        // Remembered so the platform version is read once per time the screen enters composition,
        // not on every recomposition.
        val currentVersion = remember { PlatformVersion.getAppVersion() }

        // The scroll area is given weight(1f) below so the top bar and its divider stay fixed
        // while only the cards scroll.
        Column(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            // ════════════════════════════════════
            // 顶部栏：返回按钮 + 居中标题
            // ════════════════════════════════════
            /**
             * 顶部栏
             *
             * 包含返回按钮（左侧）+ 居中标题"软件设置"，下方为1dp分隔线。
             */
            Row(modifier = Modifier.fillMaxWidth().background(SettingsTheme.TopBar.background).statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // Pops this screen off the navigator stack, the same effect as a system back.
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(40.dp)) {
                    Icon(imageVector = Iconsax.Outline.ArrowLeft2, contentDescription = null, tint = SettingsTheme.TopBar.titleText)
                }
                // weight(1f) gives the title all width left between the 40dp button and the 40dp
                // spacer, so centered text lands at the true middle of the bar.
                Text(text = "软件设置", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
                // 右侧占位，保持标题居中（左边返回按钮=40dp，右边占位也需=40dp）
                Spacer(modifier = Modifier.width(40.dp))
            }
            // A 1dp line drawn as a Box, using the top-bar border color rather than the card
            // divider color.
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border))

            // ════════════════════════════════════
            // 可滚动内容区
            // ════════════════════════════════════
            Column(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                /**
                 * 功能入口卡片
                 *
                 * 圆角 12dp 卡片，11行可点击列表（个人设置/账号安全/切换账号/钱包/实名认证/关于我们/软件版本/分享应用/帮助中心/建议反馈/青少年模式），行间有分隔线。
                 */
                Box(modifier = Modifier.fillMaxWidth().shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow).clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))) {
                    // Rows and Divider calls alternate, so eleven rows get ten dividers and none
                    // sits above the first or below the last.
                    Column {
                        // Each tap builds a fresh screen instance, so tapping twice quickly can
                        // push the same page twice.
                        SettingItem(title = "个人设置") { AppNavigator.push(PersonalSettingsScreen()) }
                        Divider()
                        SettingItem(title = "账号安全") { AppNavigator.push(SecuritySettingsScreen()) }
                        Divider()
                        SettingItem(title = "切换账号") { AppNavigator.push(AccountSwitchScreen()) }
                        Divider()
                        // 钱包页面
                        SettingItem(title = "钱包") { AppNavigator.push(WalletScreen()) }
                        Divider()
                        // 实名认证
                        SettingItem(title = "实名认证") { AppNavigator.push(RealNameAuthScreen()) }
                        Divider()
                        // 关于我们页面
                        SettingItem(title = "关于我们") { AppNavigator.push(AboutUsScreen()) }
                        Divider()
                        // ════════════════════════════════════
                        // 软件版本检查项
                        // 点击后在协程中检查版本，检查期间右侧显示加载指示器
                        // ════════════════════════════════════
                        SettingItem(
                            title = "软件版本",
                            rightContent = {
                                // 右侧显示版本号或加载指示器
                                if (isChecking) {
                                    // A 16dp spinner in the secondary text color takes the place
                                    // of the version text while isChecking is true.
                                    CircularProgressIndicator(modifier = Modifier.size(16.dp), color = SettingsTheme.Text.secondary, strokeWidth = 2.dp)
                                } else {
                                    // Shows the remembered local version, e.g. "当前版本 1.2.0" when
                                    // getAppVersion returned "1.2.0".
                                    Text(text = "当前版本 $currentVersion", color = SettingsTheme.Text.secondary, fontSize = 13.sp)
                                }
                            }
                        ) {
                            // isChecking is the only guard against overlapping checks; checkForUpdate
                            // clears it in its finally block.
                            if (!isChecking) {
                                // Logging happens only when the debug flag in AppConfig is on.
                                if (AppConfig.App.debug) println("🟢 [SettingsScreen] ▶ 用户点击「软件版本」，开始检查更新")
                                // Set before launching, so the guard and the spinner take effect
                                // at once; a second tap before the coroutine starts already sees
                                // true and is ignored.
                                isChecking = true
                                // The state holders are passed by object so the suspend function
                                // can set the result, open the dialog and clear the flag after
                                // this lambda has returned; if the flag were never cleared, the
                                // row would keep its spinner and ignore every later tap.
                                coroutineScope.launch {
                                    // checkForUpdate clears isCheckingState on every path.
                                    checkForUpdate(currentVersion, latestVersion, showVersionDialog, isCheckingState)
                                }
                            }
                        }
                        Divider()
                        // Passes a fixed title, message and link to the platform share sheet;
                        // nothing about the user or account is added.
                        SettingItem(title = "分享应用") {
                            PlatformShare.share("泡泡chat", "快来下载泡泡chat，和我一起聊天吧！", "https://app.sharelink.example/")
                        }
                        Divider()
                        SettingItem(title = "帮助中心") { AppNavigator.push(HelpCenterScreen()) }
                        Divider()
                        SettingItem(title = "建议反馈") { AppNavigator.push(FeedbackScreen()) }
                        Divider()
                        SettingItem(title = "青少年模式") { AppNavigator.push(TeenModeScreen()) }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                /**
                 * 消息通知设置卡片
                 *
                 * "消息声音"、"消息通知"、"个性化推送"三个 Switch 控件，切换时交给 SettingsScreenModel 处理。
                 */
                Box(modifier = Modifier.fillMaxWidth().shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow).clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))) {
                    Column {
                        // The lambda forwards the switch's requested value; the model decides
                        // whether and when soundEnabled changes.
                        SettingToggleItem(title = "消息声音", subtitle = "开启后接收消息会有声音提醒", checked = soundEnabled) { model.toggleSoundEnabled(it) }
                        Divider()
                        // Same pattern as the sound switch, reading notifyEnabled and writing
                        // through toggleNotifyEnabled.
                        SettingToggleItem(title = "消息通知", subtitle = "开启后接收消息会有通知提醒", checked = notifyEnabled) { model.toggleNotifyEnabled(it) }
                        Divider()
                        // Same pattern again for personalized push, backed by personalizedEnabled.
                        SettingToggleItem(title = "个性化推送", subtitle = "开启后推送内容将基于您的使用习惯进行推荐", checked = personalizedEnabled) { model.togglePersonalizedEnabled(it) }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                /**
                 * 隐私协议卡片
                 *
                 * 圆角 12dp 卡片，2行可点击列表（服务协议、隐私协议），点击跳转 WebViewScreen。
                 */
                Box(modifier = Modifier.fillMaxWidth().shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow).clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))) {
                    Column {
                        // Both agreement rows open the same WebViewScreen and differ only in
                        // the host and title they pass.
                        SettingItem(title = "服务协议") { AppNavigator.push(WebViewScreen(AppConfig.Privacy.serviceHost, title = "用户服务协议")) }
                        Divider()
                        // Uses the privacy host from AppConfig with the title "隐私政策".
                        SettingItem(title = "隐私协议") { AppNavigator.push(WebViewScreen(AppConfig.Privacy.privacyHost, title = "隐私政策")) }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Together with the 16dp spacer above, leaves 48dp of empty space after the last
                // card so it can scroll clear of the screen bottom.
                Spacer(modifier = Modifier.height(32.dp))
            }

            // ════════════════════════════════════
            // 版本更新对话框
            // showVersionDialog为true且latestVersion非null时显示
            // ══════════════════════════════════════════════
            if (showVersionDialog.value && latestVersion.value != null) {
                // The non-null assertion depends on the null check in the same condition;
                // dismissing clears only showVersionDialog, so latestVersion keeps the last result
                // until a later check replaces it.
                VersionUpdateDialog(latestVersion.value!!, { showVersionDialog.value = false })
            }
        }
    }

    /**
     * clickable is applied before padding, so the whole padded row, not only the text, reacts to
     * taps; with no rightContent a right-arrow icon is drawn instead, so only the version row
     * shows something other than an arrow.
     */
    @Composable
    private fun SettingItem(title: String, rightContent: (@Composable () -> Unit)? = null, onClick: () -> Unit) {
        Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = title, color = SettingsTheme.Text.primary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            if (rightContent != null) rightContent() else Icon(imageVector = Iconsax.Outline.ArrowRight3, contentDescription = null, modifier = Modifier.size(18.dp), tint = SettingsTheme.Icon.default)
        }
    }

    /**
     * Unlike SettingItem the row itself is not clickable, so only the Switch changes the value;
     * the weighted text column lets a long subtitle wrap instead of pushing the switch off screen.
     */
    @Composable
    private fun SettingToggleItem(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                Text(text = title, color = SettingsTheme.Text.primary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(2.dp))
                Text(text = subtitle, color = SettingsTheme.Text.tertiary, fontSize = 11.sp, lineHeight = 16.sp)
            }
            Switch(checked = checked, onCheckedChange = onCheckedChange, colors = SwitchDefaults.colors(checkedThumbColor = SettingsTheme.Switch.checkedThumb, checkedTrackColor = SettingsTheme.Switch.checkedTrack, uncheckedThumbColor = SettingsTheme.Switch.uncheckedThumb, uncheckedTrackColor = SettingsTheme.Switch.uncheckedTrack, uncheckedBorderColor = SettingsTheme.Switch.uncheckedBorder))
        }
    }

    /**
     * A 1dp full-width Box in the card divider color, declared locally so the card rows need no
     * Material divider.
     */
    @Composable
    private fun Divider() {
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.Base.divider))
    }
}
