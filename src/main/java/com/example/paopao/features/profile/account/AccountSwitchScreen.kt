package com.example.paopao.features.profile.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog

class AccountSwitchScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model per screen, so the state flows survive
        // recomposition.
        val model = rememberScreenModel { AccountSwitchScreenModel() }
        val accounts by model.accounts.collectAsState()
        val currentId by model.currentAccountId.collectAsState()
        val switching by model.switching.collectAsState()

        // Keyed on Unit, so refresh runs once when the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { model.refresh() }

        // 待删除的账号：非空时弹出确认框
        var pendingDelete by remember { mutableStateOf<AccountManager.AccountInfo?>(null) }

        Box(Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(Modifier.fillMaxSize()) {
                AccountSwitchTopBar()
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                ) {
                    // Keying by accountId keeps each row's swipe state attached to its account
                    // when the list changes after a delete; duplicate ids would make LazyColumn
                    // throw.
                    items(accounts, key = { it.accountId }) { account ->
                        SwipeToDeleteRow(onDelete = { pendingDelete = account }) {
                            val isCurrent = account.accountId == currentId
                            AccountRow(
                                account = account,
                                isCurrent = isCurrent,
                                switchEnabled = !switching,
                                onSwitch = { model.onClickAccount(account.accountId) },
                            )
                        }
                        // Added after every row, including the last, so the add button is also
                        // spaced off the list.
                        Spacer(Modifier.height(12.dp))
                    }
                    // The add button is disabled while switching, like the row switch actions.
                    item {
                        AddAccountButton(
                            enabled = !switching,
                            onClick = model::onClickAddAccount,
                        )
                    }
                }
            }
            // Drawn last in the Box, so the dimming layer (ARGB 0x33, about 20% black) sits over
            // the list.
            if (switching) {
                Box(
                    Modifier.fillMaxSize().background(Color(0x33000000)),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(color = Color.White) }
            }
        }

        // currentId is read live, so the dialog text follows the current account if it changes
        // while open.
        pendingDelete?.let { account ->
            val isCurrent = account.accountId == currentId
            IosConfirmDialog(
                title = if (isCurrent) "退出并删除当前账号" else "删除账号",
                message = if (isCurrent)
                    "这是当前账号，删除后将退出登录。\n确定删除「${account.displayLabel()}」吗？"
                else
                    "确定删除账号「${account.displayLabel()}」吗？\n本地缓存的登录信息将被清除。",
                confirmText = "删除",
                confirmColor = SettingsTheme.Danger.primary,
                onConfirm = {
                    pendingDelete = null
                    model.onDeleteAccount(account.accountId)
                },
                onDismiss = { pendingDelete = null },
            )
        }
    }
}
