package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.PaymentAccountBindResponse
import com.example.paopao.api.model.PaymentAccountItem
import com.example.paopao.core.theme.SettingsTheme
import kotlinx.coroutines.launch

class PaymentAccountScreen : Screen {
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()

        var accounts          by remember { mutableStateOf<List<PaymentAccountItem>>(emptyList()) }
        var isLoading         by remember { mutableStateOf(true) }
        var loadError         by remember { mutableStateOf(false) }
        var showBindSheet     by remember { mutableStateOf(false) }
        // The sheet opens with "bank_card" preselected.
        var selectedType      by remember { mutableStateOf("bank_card") }
        var selectedAccount   by remember { mutableStateOf<PaymentAccountItem?>(null) }

        // The Unit key runs the first load only once each time this screen enters composition.
        // isLoading starts true, so the spinner shows until it finishes.
        LaunchedEffect(Unit) {
            loadAccounts(
                onSuccess = { list -> accounts = list; loadError = false },
                onError   = { loadError = true },
                onFinish  = { isLoading = false },
            )
        }

        // Setting isLoading and clearing loadError before the launch shows the spinner at once
        // instead of the error hint.
        val reloadAccounts: () -> Unit = {
            isLoading = true; loadError = false
            scope.launch {
                loadAccounts(
                    onSuccess = { list -> accounts = list; loadError = false },
                    onError   = { loadError = true },
                    onFinish  = { isLoading = false },
                )
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                TopBar()

                // Order matters: loading wins over an error, and an error wins over an empty list.
                when {
                    isLoading -> Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 80.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp), strokeWidth = 2.5.dp,
                            color = Color(0xFF4A8FEF),
                        )
                    }

                    loadError -> LoadErrorHint(onRetry = reloadAccounts)

                    accounts.isEmpty() -> EmptyState()

                    else -> SectionCard(title = "已绑定的提现账号") {
                        accounts.forEach { item ->
                            AccountRow(item = item, onClick = { selectedAccount = item })
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                BindEntry(onClick = { showBindSheet = true })

                Spacer(Modifier.height(28.dp))
            }

            // The sheet and the dialog sit in the Box after the Column, so they draw over the
            // scrolling content.
            BindPaymentSheet(
                visible = showBindSheet,
                selectedType = selectedType,
                onSelectedTypeChange = { selectedType = it },
                onDismiss = { showBindSheet = false },
                onConfirm = { type, realName, accountNo, bankName, bankCode, branchName ->
                    scope.launch {
                        val response: PaymentAccountBindResponse? =
                            WalletApi.bindPaymentAccount(type, realName, accountNo, bankName, bankCode, branchName)
                        // A null response leaves the sheet open with its input so the user can
                        // retry. The sheet closes only after a successful bind.
                        if (response != null) {
                            // This refresh leaves isLoading and loadError alone, so the current
                            // list stays visible. If it fails, the old list is kept silently.
                            loadAccounts(
                                onSuccess = { list -> accounts = list },
                                onError   = { },
                                onFinish  = { },
                            )
                            showBindSheet = false
                        }
                    }
                },
            )

            UnbindConfirmDialog(
                account = selectedAccount,
                onDismiss = { selectedAccount = null },
                onConfirm = { account ->
                    scope.launch {
                        val success = WalletApi.unbindPaymentAccount(account.id)
                        if (success) {
                            // On a failed unbind nothing is reloaded, so the account stays listed.
                            loadAccounts(
                                onSuccess = { list -> accounts = list },
                                onError   = { },
                                onFinish  = { },
                            )
                        }
                    }
                    selectedAccount = null
                },
            )
        }
    }
}
