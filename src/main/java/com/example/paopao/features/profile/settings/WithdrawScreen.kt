package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
        val user = remember { MineApi.getCachedLocalUser() }

        // Withdrawal requires real-name verification; prompt unless the user is already verified.
        var showRealNameDialog by remember { mutableStateOf(user?.auth != "1") }
        var paymentAccounts by remember { mutableStateOf<List<PaymentAccountItem>>(emptyList()) }
        // Starts true so the first frame shows the spinner rather than the no-account hint for the
        // initial empty list.
        var isLoadingAccounts by remember { mutableStateOf(true) }
        var fetchError by remember { mutableStateOf(false) }

        // Unit key runs the first fetch once when Content enters composition; later attempts come
        // only from the retry button.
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

            // Branch order matters: loading wins over everything, then the error. The empty-list
            // hint is reached only after a fetch succeeds, because a failed fetch keeps the old
            // list but still shows the error.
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
                                    // Setting isLoadingAccounts first swaps this button out for
                                    // the spinner, so it cannot be tapped again while a retry is
                                    // in flight.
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

                paymentAccounts.isEmpty() -> NoAccountHint()
                else -> WithdrawApplyTab(accounts = paymentAccounts)
            }
        }

        // Drawn after the Column so it overlays the page, and shown whether accounts are loading,
        // failed or loaded. A null cached user also counts as unverified.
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
