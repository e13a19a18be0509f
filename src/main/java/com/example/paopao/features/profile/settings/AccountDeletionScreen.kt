/*
 * Shows a Voyager screen that explains what account deletion means and starts it only after a
 * second confirmation. Content gets a screen model whose deleting flow disables the delete button
 * while it is true. Pressing the button only sets a local flag, which shows a confirm dialog.
 * Confirming clears that flag and then calls deleteAccount on the model. The back arrow leaves
 * through AppNavigator.pop, and WarningItem gives each consequence line the same style.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import io.github.melrilio.iconsax.outline.danger

// 注销账号页：风险提示 + 确认弹窗
class AccountDeletionScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen across recompositions, so the
        // deleting state is not reset when the UI redraws; building the model directly here would
        // lose it on every recomposition.
        val model = rememberScreenModel { AccountDeletionScreenModel() }
        // Read as Compose state, so each change to deleting recomposes the screen and re-evaluates
        // the button's enabled flag.
        val deleting by model.deleting.collectAsState()
        // The dialog flag lives in remember rather than in the model, so it is lost when this
        // content leaves composition.
        var showConfirm by remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Row(
                Modifier.fillMaxWidth().background(SettingsTheme.TopBar.background).statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back navigation goes through the app-wide AppNavigator instead of a local
                // Voyager navigator.
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(40.dp)) {
                    Icon(Iconsax.Outline.arrowLeft, "返回", tint = SettingsTheme.TopBar.titleText)
                }
                // weight(1f) lets the title take all width left over in the bar.
                Text("注销账号", modifier = Modifier.weight(1f), color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                // This 40dp spacer mirrors the 40dp back button on the left, so the title is
                // centred on the bar and not just in the space after the button.
                Spacer(Modifier.width(40.dp))
            }
            Box(Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border))

            // weight(1f) limits this column to the height left below the bar, which verticalScroll
            // needs to scroll; padding comes after verticalScroll, so the padding scrolls along
            // with the content.
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                // shadow is applied before clip; in the other order the clip would cut the shadow
                // away.
                Box(Modifier.fillMaxWidth().shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow).clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).padding(24.dp)) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(Modifier.size(64.dp).clip(RoundedCornerShape(16.dp)).background(SettingsTheme.Danger.iconBackground), contentAlignment = Alignment.Center) {
                            Icon(Iconsax.Outline.danger, "警告", Modifier.size(32.dp), tint = SettingsTheme.Danger.primary)
                        }
                        Spacer(Modifier.height(16.dp))
                        Text("注销账号", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = SettingsTheme.AccountDeletion.warningTitle)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "注销账号是不可逆操作，请仔细阅读以下说明：",
                            color = SettingsTheme.AccountDeletion.warningBody,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))

                Box(Modifier.fillMaxWidth().shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow).clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).padding(16.dp)) {
                    Column {
                        // Each bullet is part of the string itself; WarningItem draws no marker of
                        // its own.
                        WarningItem("• 账号一旦注销，将无法恢复")
                        WarningItem("• 你的个人信息将被永久删除")
                        WarningItem("• 你的好友关系和聊天记录将被清除")
                        WarningItem("• 你的泡泡积分和会员权益将作废")
                        WarningItem("• 注销后7天内无法使用同一手机号重新注册")
                    }
                }

                Spacer(Modifier.height(24.dp))

                // This click never deletes anything by itself; it only opens the confirm dialog
                // below.
                Button(
                    onClick = { showConfirm = true }, modifier = Modifier.fillMaxWidth().height(48.dp),
                    enabled = !deleting, shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Danger.primary,
                        disabledContainerColor = SettingsTheme.Danger.disabled,
                    ),
                ) {
                    Text("注销账号", fontSize = 16.sp, fontWeight = FontWeight.Medium)
                }

                Spacer(Modifier.height(12.dp))
                Text("如需帮助，请联系客服。", modifier = Modifier.align(Alignment.CenterHorizontally), color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
            }
        }

        // The dialog is composed after the page Column, so it is drawn over the page; dismissing
        // it only clears the flag.
        if (showConfirm) {
            IosConfirmDialog(
                title = "确认注销",
                message = "确定要永久注销你的账号吗？此操作不可撤销。",
                confirmText = "确认注销",
                confirmColor = SettingsTheme.Dialog.confirmDanger,
                onDismiss = { showConfirm = false },
                onConfirm = { showConfirm = false; model.deleteAccount() },
            )
        }
    }

    @Composable
    private fun WarningItem(text: String) {
        // The 22sp lineHeight matches the intro text in the top card, so line spacing stays even
        // between the two cards.
        Text(text, modifier = Modifier.padding(vertical = 4.dp), color = SettingsTheme.AccountDeletion.consequenceText, fontSize = 13.sp, lineHeight = 22.sp)
    }
}
