/*
 * Presents the help centre as three gradient action cards and wires them, through a Voyager Screen
 * of the same name, to navigation and a FAQ fetch. The Screen's Content keeps the loaded FAQ list
 * in state: null hides the dialog, and a stored list shows an AlertDialog with the entries sorted
 * by their sort field. Tapping the FAQ card requests the list in a coroutine, shows a toast when
 * it is empty, and otherwise stores it. The other two cards both push FeedbackScreen, and back
 * pops the navigator.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.paopao.core.theme.SettingsTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.model.FaqItem
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.launch

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * 帮助中心主页
 * 顶部栏 + 3 个彩色动作按钮
 */
@Composable
fun HelpCenterScreen(
    onOpenFaq: () -> Unit,
    onOpenReport: () -> Unit,
    onOpenHelp: () -> Unit,
    onBack: () -> Unit,
) {
    ProfileScreen(
        title = "帮助中心",
        onBack = onBack,
        backIconOverride = backIcon,
    ) {
        // All three cards share one list item, so they scroll as a single block.
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingValues(horizontal = SettingsTheme.Layout.menuItemHorizontalPadding))
            ) {
                HelpActionCard(
                    "我的帮助",
                    SettingsTheme.HelpCenter.orangeGradient1,
                    SettingsTheme.HelpCenter.orangeGradient2,
                    onOpenHelp
                )
                // Each card adds menuItemVerticalPadding above and below itself. The gap between
                // two cards is therefore that padding, plus this spacer, plus that padding again,
                // which equals sectionSpacing plus one menuItemVerticalPadding.
                ProfileSpacer(height = SettingsTheme.Layout.sectionSpacing - SettingsTheme.Layout.menuItemVerticalPadding)
                HelpActionCard(
                    "常见问题",
                    SettingsTheme.HelpCenter.blueGradient1,
                    SettingsTheme.HelpCenter.blueGradient2,
                    onOpenFaq
                )
                ProfileSpacer(height = SettingsTheme.Layout.sectionSpacing - SettingsTheme.Layout.menuItemVerticalPadding)
                HelpActionCard(
                    "举报反馈",
                    SettingsTheme.HelpCenter.greenGradient1,
                    SettingsTheme.HelpCenter.greenGradient2,
                    onOpenReport
                )
            }
        }
    }
}

// 内部复用的便捷函数，用于创建图标 Composable
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
    )
}

/**
 * 帮助中心页：常见问题来自 GET /app/config/faqs，在弹窗中列出；我的帮助与举报反馈进入建议反馈页。
 */
class HelpCenterScreen : Screen {
    @Composable
    override fun Content() {
        // The scope is tied to this composition, so a pending FAQ request is cancelled if the
        // screen leaves composition.
        val scope = rememberCoroutineScope()
        // A null value means no dialog. Assigning a list opens the dialog, and setting it back to
        // null closes it.
        var faqs by remember { mutableStateOf<List<FaqItem>?>(null) }
        HelpCenterScreen(
            onOpenFaq = {
                scope.launch {
                    // Runs inside the launched coroutine, so the tap handler returns at once and
                    // the result is applied later.
                    val list = AppConfigApi.getFaqs()
                    // An empty list never reaches state, so the dialog never opens with no
                    // entries; the user sees a toast instead.
                    if (list.isEmpty()) AppToast.show("暂无常见问题") else faqs = list
                }
            },
            onOpenReport = { AppNavigator.push(FeedbackScreen()) },
            onOpenHelp = { AppNavigator.push(FeedbackScreen()) },
            onBack = { AppNavigator.pop() },
        )
        // list is the captured non-null value, so the dialog body does not need to check faqs
        // again.
        faqs?.let { list ->
            AlertDialog(
                onDismissRequest = { faqs = null },
                confirmButton = { TextButton(onClick = { faqs = null }) { Text("关闭") } },
                title = { Text("常见问题") },
                text = {
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        // The sort runs on every recomposition of the dialog and does not change
                        // the stored list. Entries with equal sort values keep their received
                        // order, because sortedBy is stable.
                        list.sortedBy { it.sort }.forEach { faq ->
                            Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(8.dp)).background(SettingsTheme.HelpCenter.faqCardBackground).padding(10.dp)) {
                                Text(faq.question, color = SettingsTheme.Text.primary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                                Spacer(Modifier.height(6.dp))
                                // The answer gets its own background band inside the card, which
                                // sets it apart from the question above.
                                Text(faq.answer, color = SettingsTheme.Text.secondary, fontSize = 13.sp, modifier = Modifier.fillMaxWidth().background(SettingsTheme.HelpCenter.answerBackground).padding(6.dp))
                            }
                        }
                    }
                },
            )
        }
    }
}

/** 帮助中心的彩色动作卡片：左右两色渐变背景 + 白色标题 */
@Composable
private fun HelpActionCard(title: String, startColor: Color, endColor: Color, onClick: () -> Unit) {
    // Modifier order matters here. The outer vertical padding sits outside the clip and is not
    // tappable. clip comes before background and clickable, so both the gradient and the ripple
    // follow the 12.dp rounded corners. The inner padding comes last, so the whole coloured area
    // responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = SettingsTheme.Layout.menuItemVerticalPadding)
            .clip(RoundedCornerShape(12.dp))
            .background(Brush.horizontalGradient(listOf(startColor, endColor)))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 22.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
