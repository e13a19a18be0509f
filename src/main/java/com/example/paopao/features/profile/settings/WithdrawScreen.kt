/*
 * Shows the wallet withdrawal screen. On entry it loads the user's payment accounts once, then
 * shows a spinner, a retry prompt, a hint to add an account, or the withdrawal form. The form
 * turns the typed yuan amount into fen and lets the user pick an account. Pressing the button
 * opens a password sheet, whose confirm launches submitWithdraw with two MutableState holders that
 * it can set. A real-name prompt is drawn over the content whatever the loading state is.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.MineApi
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.PaymentAccountItem
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog

import kotlinx.coroutines.launch

class WithdrawScreen : Screen {
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Read once and kept for the life of this composition. A null user gives null != "1", so
        // the real-name prompt is shown.
        val user = remember { MineApi.getCachedLocalUser() }

        // Withdrawal requires real-name verification; prompt unless the user is already verified.
        var showRealNameDialog by remember { mutableStateOf(user?.auth != "1") }
        var paymentAccounts by remember { mutableStateOf<List<PaymentAccountItem>>(emptyList()) }
        var isLoadingAccounts by remember { mutableStateOf(true) }
        var fetchError by remember { mutableStateOf(false) }

        // Keyed on Unit, so it runs once when Content enters composition and not on later
        // recompositions.
        LaunchedEffect(Unit) {
            isLoadingAccounts = true
            fetchError = false
            try {
                paymentAccounts = WalletApi.getPaymentAccounts(false)
            } catch (_: Exception) { fetchError = true } finally {
                isLoadingAccounts = false
            }
        }

        Column(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            WithdrawTopBar()

            // Branch order matters. Loading is checked before error, and error before emptiness. A
            // failed fetch leaves the list empty, so it shows the retry prompt and not the
            // add-account hint.
            when {
                isLoadingAccounts -> Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) { CircularProgressIndicator(Modifier.size(28.dp), color = WalletBlue, strokeWidth = 2.5.dp) }

                fetchError -> Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("加载失败", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
                        Spacer(Modifier.height(10.dp))
                        Text("点击重试", color = WalletBlue, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                                .clickable {
                                    // Repeats the same load steps in the composable's scope.
                                    // Setting isLoadingAccounts switches the branch to the
                                    // spinner, which removes this retry text while the request
                                    // runs.
                                    scope.launch {
                                        isLoadingAccounts = true; fetchError = false
                                        try { paymentAccounts = WalletApi.getPaymentAccounts(false) } catch (_: Exception) { fetchError = true } finally {
                                            isLoadingAccounts = false
                                        }
                                    }
                                }
                                .padding(horizontal = 16.dp, vertical = 6.dp))
                    }
                }

                // Only a non-empty list reaches WithdrawApplyTab, which depends on that because it
                // calls accounts.first().
                paymentAccounts.isEmpty() -> NoAccountHint()
                else -> WithdrawApplyTab(accounts = paymentAccounts)
            }
        }

        // Drawn after the Column so it sits above the page. It appears even while the accounts are
        // still loading.
        if (showRealNameDialog) {
            IosConfirmDialog(
                title = "未实名认证",
                body = "根据相关规定，提现需要完成实名认证",
                confirmText = "去认证",
                onConfirm = { showRealNameDialog = false; AppNavigator.push(RealNameAuthScreen()) },
                onCancel = { showRealNameDialog = false },
            )
        }
    }
}

@Composable
private fun WithdrawTopBar() = TopBar(title = "钱包提现")

@Composable
private fun NoAccountHint() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("暂无提现账号", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
        Spacer(Modifier.height(10.dp))
        Text("去添加", color = WalletBlue, fontSize = 14.sp, fontWeight = FontWeight.Medium,
            modifier = Modifier.clickable { AppNavigator.push(PaymentAccountScreen()) }.padding(horizontal = 16.dp, vertical = 6.dp))
    }
}

/**
 * Amount (yuan) and account form; the pay password is asked in a sheet, then the request is sent
 * in fen.
 */
@Composable
private fun WithdrawApplyTab(accounts: List<PaymentAccountItem>) {
    val scope = rememberCoroutineScope()
    // Throws on an empty list. The caller's isEmpty branch prevents that.
    var selected by remember { mutableStateOf(accounts.first()) }
    var amountText by remember { mutableStateOf("") }
    var showPasswordSheet by remember { mutableStateOf(false) }
    // Kept as state objects rather than delegated properties, so they can be handed to
    // submitWithdraw, which can change them from inside the coroutine.
    val isSubmitting = remember { mutableStateOf(false) }
    val showSuccessDialog = remember { mutableStateOf(false) }
    // Recomputed on each recomposition. "12.345" becomes 1234.5, which rounds to 1235. "0.004"
    // rounds to 0, and empty or non-numeric text also gives 0, so both leave the button disabled.
    // A negative amount gives a negative value, which is also rejected by the > 0 check.
    val amountFen = amountText.toDoubleOrNull()?.let { Math.round(it * 100) } ?: 0L

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("提现到", color = SettingsTheme.Text.secondary, fontSize = 13.sp)
        accounts.forEach { acc ->
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .background(SettingsTheme.Base.cardBackground).clickable { selected = acc }.padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection is compared by id, so a row with an equal id counts as selected even
                // if it is a different instance.
                RadioButton(selected = acc.id == selected.id, onClick = { selected = acc })
                Text("${acc.realName}  ${acc.accountNo}", color = SettingsTheme.Text.primary, fontSize = 14.sp)
            }
        }
        OutlinedTextField(
            value = amountText,
            onValueChange = { amountText = it },
            label = { Text("提现金额（元）") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth(),
        )
        // Disabled while a submit is in flight, which blocks a second request until isSubmitting
        // is cleared.
        Button(
            onClick = { showPasswordSheet = true },
            enabled = amountFen > 0 && !isSubmitting.value,
            modifier = Modifier.fillMaxWidth().height(46.dp),
            shape = RoundedCornerShape(23.dp),
            colors = ButtonDefaults.buttonColors(containerColor = WalletBlue),
        ) { Text("提现", fontSize = 16.sp) }
    }

    if (showPasswordSheet) {
        PaymentPasswordSheet(
            onDismiss = { showPasswordSheet = false },
            onConfirm = { pwd ->
                showPasswordSheet = false
                scope.launch { submitWithdraw(amountFen, selected, pwd, isSubmitting, showSuccessDialog) }
            },
        )
    }
    // Passing null for the cancel text leaves a single button, and confirming only hides the
    // dialog. The typed amount is not cleared here.
    if (showSuccessDialog.value) {
        IosConfirmDialog(
            title = "提现申请已提交",
            cancelText = null,
            onConfirm = { showSuccessDialog.value = false },
        )
    }
}
