/*
 * Builds the home tab container: the profile tab is composed at the bottom of the stack, and the
 * tab backgrounds, the messages or contacts content and a floating bottom tab bar are layered
 * above it in order. The selected index lives in companion-object state, so every HomeScreen
 * instance shares it and it persists after the screen leaves composition. The bar reports its
 * measured pixel height into local state, which then sets the profile layer's bottom padding.
 * Badge listening starts when the screen enters composition, and selecting tab 2 refreshes profile
 * data.
 */
package com.example.paopao.features.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.contacts.ContactsTabContent
import com.example.paopao.features.home.conversation.v2.ConversationListScreenV2
import com.example.paopao.features.notification.NotificationBadgeManager
import com.example.paopao.features.profile.mine.ProfileScreenModel
import com.example.paopao.features.profile.mine.ProfileTabContent

/**
 * 主页容器 - 包含底部导航栏
 */
class HomeScreen : Screen {

    /**
     * Tab indices are 0 for messages, 1 for contacts and 2 for mine; every branch below reads the
     * shared state directly.
     */
    @Composable
    override fun Content() {
        // 当前选中的tab
        val selectedTab = selectedTabState

        // 获取 ProfileScreenModel 实例（使用 Voyager 管理，tag 为默认的 "default"）
        val profileScreenModel = rememberScreenModel { ProfileScreenModel() }

        // 跟踪 BottomTabBar 的实际高度
        val bottomTabBarHeight = remember { mutableStateOf(0) }
        val density = androidx.compose.ui.platform.LocalDensity.current
        // Until the bar is first measured this is 0.dp, so for one frame the profile padding
        // covers only the navigation-bar inset.
        val actualBottomTabBarHeightDp = with(density) { bottomTabBarHeight.value.toDp() }

        // 获取底部安全区域（导航栏）高度
        val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

        // 主页初始化时启动角标监听
        LaunchedEffect(Unit) {
            // Keyed on Unit, so this runs each time Content enters composition, not once per
            // process.
            NotificationBadgeManager.init()
        }

        // 当切换到我的 Tab 时，刷新用户信息和服务列表
        LaunchedEffect(selectedTab.value) {
            // Because the tab state persists, re-entering the screen with tab 2 still selected
            // also triggers this refresh.
            if (selectedTab.value == 2) {
                profileScreenModel.refreshUserInfo()
                profileScreenModel.fetchMineServices()
            }
        }

        MaterialTheme {
        // 根容器使用 fillMaxSize 填充整个屏幕
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // "我的"页面内容，底部留出底部安全区域与底部导航栏之和的高度
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = actualBottomTabBarHeightDp + bottomPadding)
                    .background(androidx.compose.ui.graphics.Color.White)
            ) {
                // Always composed, even on other tabs, so its state stays alive; later siblings in
                // this Box draw on top and hide it.
                ProfileTabContent(profileScreenModel)
            }

            // consultation tab 背景图（底层）
            if (selectedTab.value == 0) {
                // Opaque background, so the profile layer underneath never shows through the
                // messages tab.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.Colors.backgroundWhite)
                ) {
                    androidx.compose.foundation.Canvas(modifier = Modifier.fillMaxSize()) {
                        val canvasWidth = size.width
                        val canvasHeight = size.height
                        // Each brush is built from the canvas size. The radius is the larger side,
                        // so on a 1080x2340 canvas a circle of radius 2340 centred at (540, 1170)
                        // covers every corner, which are about 1289 away.
                        for (brush in AppTheme.Splash.backgroundBrushes) {
                            drawCircle(
                                brush = brush(canvasWidth, canvasHeight),
                                radius = kotlin.math.max(canvasWidth, canvasHeight),
                                center = androidx.compose.ui.geometry.Offset(canvasWidth / 2f, canvasHeight / 2f)
                            )
                        }
                    }
                }
            }

            // 通讯录顶部状态栏区域背景（顶层）
            if (selectedTab.value == 1) {
                // Fills the status-bar strip in white, because the contacts content below is inset
                // by systemBarsPadding and leaves that area uncovered.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                        .background(androidx.compose.ui.graphics.Color.White)
                )
            }

            // 其他页面使用 When 切换，但需要在 Box 中叠加来显示底部导航
            if (selectedTab.value != 2) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding()
                ) {
                    // Transparent on messages so the gradient shows through, white on contacts to
                    // hide the profile layer beneath.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(if (selectedTab.value == 0) androidx.compose.ui.graphics.Color.Transparent else androidx.compose.ui.graphics.Color.White)
                    ) {
                        when (selectedTab.value) {
                            0 -> {
                                // 消息页面
                                val conversationListScreen = ConversationListScreenV2()
                                // A new screen object is created on each recomposition, and its
                                // Content is called inline rather than pushed on a navigator.
                                conversationListScreen.Content()
                            }
                            // Any index outside 0 and 1 renders nothing inside this branch.
                            1 -> ContactsTabContent()
                        }
                    }
                }
            }

            // 底部导航栏下方补充白色背景，覆盖安卓导航条
            if (selectedTab.value != 2 && bottomPadding > 0.dp) {
                // Aligned to the root's bottom edge and sized to the navigation-bar inset, so it
                // sits under the system navigation bar, beneath the floating tab bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomPadding)
                        .align(Alignment.BottomCenter)
                        .background(androidx.compose.ui.graphics.Color.White)
                )
            }

            // 悬浮底部导航栏
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .onGloballyPositioned { coordinates ->
                            val height = coordinates.size.height
                            // Writes only on change; a new height updates the profile padding on
                            // the next recomposition.
                            if (height != bottomTabBarHeight.value) {
                                bottomTabBarHeight.value = height
                            }
                        }
                ) {
                    // Recomposes the bar whenever the manager's badge count emits a new value.
                    val badgeCount by NotificationBadgeManager.badgeCount.collectAsState()
                    // Selecting a tab writes the companion state, which switches every branch
                    // above.
                    BottomTabBar(
                        selectedTab = selectedTab.value,
                        onTabSelected = { selectedTabState.value = it },
                        badgeCount = badgeCount
                    )
                }
            }


        }

        }
    }

    /**
     * A single process-wide state, shared by every HomeScreen and kept across navigation, so the
     * last selected tab is restored.
     */
    companion object {
        // 使用companion object保持状态，避免导航后重置
        val selectedTabState = mutableStateOf(0) // 默认显示消息tab (0=消息, 1=通讯录, 2=我的)
    }
}
