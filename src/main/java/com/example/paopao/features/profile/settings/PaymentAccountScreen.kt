/*
 * Shows the user's bound withdrawal accounts, lets them add a bank card or Alipay account, and
 * lets them unbind one, all through WalletApi. Content owns every piece of screen state and hands
 * it down to small private composables as values plus callbacks. Each fetch goes through
 * loadAccounts, whose three callbacks let each caller choose which flags it touches. A bind or
 * unbind that succeeds triggers another fetch. A row tap stores the account, and that non-null
 * value makes the confirm dialog appear.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.paopao.core.ui.IosConfirmDialog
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

/**
 * Voyager screen whose state is rebuilt from scratch each time Content enters composition, since
 * it keeps no fields of its own.
 */
class PaymentAccountScreen : Screen {
    @Composable
    override fun Content() {
        // Coroutines launched here are cancelled when Content leaves composition, so a pending
        // bind, unbind or reload stops with the screen.
        val scope = rememberCoroutineScope()

        // Replaced as a whole list on each successful fetch, never edited in place.
        var accounts          by remember { mutableStateOf<List<PaymentAccountItem>>(emptyList()) }
        // Starts true so the very first frame shows the spinner before the LaunchedEffect fetch
        // has begun.
        var isLoading         by remember { mutableStateOf(true) }
        var loadError         by remember { mutableStateOf(false) }
        var showBindSheet     by remember { mutableStateOf(false) }
        // Kept here rather than inside the sheet, so the chosen type survives closing and
        // reopening the sheet while the typed fields do not.
        var selectedType      by remember { mutableStateOf("bank_card") }
        // A non-null value is what makes UnbindConfirmDialog render; setting it back to null hides
        // the dialog.
        var selectedAccount   by remember { mutableStateOf<PaymentAccountItem?>(null) }

        // The Unit key runs the initial fetch once per entry into composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            loadAccounts(
                onSuccess = { list -> accounts = list; loadError = false },
                onError   = { loadError = true },
                onFinish  = { isLoading = false },
            )
        }

        // Flags are reset synchronously before launching, so the spinner replaces the error hint
        // on the same frame as the retry tap. Only the error hint's retry uses this.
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
                TopBar(title = "提现账号")

                // Branch order matters: loading wins over error, and error wins over empty. A
                // failed fetch with an empty list therefore shows the retry hint, not the empty
                // state.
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

                // The add entry below is drawn in every state, including while loading or after an
                // error.
                Spacer(Modifier.height(12.dp))

                BindEntry(onClick = { showBindSheet = true })

                Spacer(Modifier.height(28.dp))
            }

            BindPaymentSheet(
                visible = showBindSheet,
                selectedType = selectedType,
                onSelectedTypeChange = { selectedType = it },
                onDismiss = { showBindSheet = false },
                onConfirm = { type, realName, accountNo, bankName, bankCode, branchName ->
                    scope.launch {
                        // A null response leaves the sheet open with its fields intact, because
                        // showBindSheet stays true.
                        val response: PaymentAccountBindResponse? =
                            WalletApi.bindPaymentAccount(type, realName, accountNo, bankName, bankCode, branchName)
                        if (response != null) {
                            // This refresh leaves isLoading untouched, so the list swaps in
                            // without a spinner. A failed refresh keeps the old list on screen
                            // because onError is empty.
                            loadAccounts(
                                onSuccess = { list -> accounts = list },
                                onError   = { },
                                onFinish  = { },
                            )
                            // Runs only after the suspending reload returns. Hiding the sheet
                            // drops its remembered fields, so the next open starts blank.
                            showBindSheet = false
                        }
                    }
                },
            )

            // onConfirm clears selectedAccount outside the launched coroutine, so the dialog
            // closes at once rather than after the unbind call returns.
            UnbindConfirmDialog(
                account = selectedAccount,
                onDismiss = { selectedAccount = null },
                onConfirm = { account ->
                    scope.launch {
                        // A false result ends the flow silently, and the list is left as it was.
                        val success = WalletApi.unbindPaymentAccount(account.id)
                        if (success) {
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

/** One fetch of the bound accounts; onFinish runs on every path. */
private suspend fun loadAccounts(onSuccess: (List<PaymentAccountItem>) -> Unit, onError: () -> Unit, onFinish: () -> Unit) {
    // Any Exception lands in onError, including one thrown by onSuccess itself or coroutine
    // cancellation, and onFinish still runs afterwards in every case.
    try {
        onSuccess(WalletApi.getPaymentAccounts(false))
    } catch (_: Exception) {
        onError()
    } finally {
        onFinish()
    }
}

/**
 * Any type other than "bank_card", including unknown ones, gets the second label.
 */
private fun accountTypeLabel(type: String): String = if (type == "bank_card") "银行卡" else "支付宝"

@Composable
private fun EmptyState() {
    // fillMaxWidth followed by wrapContentWidth centres the text horizontally within the full row.
    Text(
        "暂无提现账号",
        color = SettingsTheme.Text.tertiary,
        fontSize = 14.sp,
        modifier = Modifier.fillMaxWidth().padding(vertical = 60.dp).wrapContentWidth(Alignment.CenterHorizontally),
    )
}

@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    // The first padding acts as an outer margin, clip and background draw the rounded card, and
    // the last padding insets the content inside it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp).clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground).padding(16.dp),
    ) {
        Text(title, color = SettingsTheme.Text.title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        content()
    }
}

@Composable
private fun AccountRow(item: PaymentAccountItem, onClick: () -> Unit) {
    // The whole row is the click target, so the trailing red text is only a label and tapping
    // anywhere opens the unbind dialog.
    Row(modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // The bank name is appended only when it is not blank. For example, an "alipay" item
            // with an empty bankName shows just its type label.
            Text("${accountTypeLabel(item.type)}${if (item.bankName.isNotBlank()) " · ${item.bankName}" else ""}", color = SettingsTheme.Text.primary, fontSize = 15.sp)
            Text("${item.realName}  ${item.accountNo}", color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
        }
        Text("解绑", color = SettingsTheme.Danger.primary, fontSize = 13.sp)
    }
}

@Composable
private fun BindEntry(onClick: () -> Unit) {
    // Clip comes before background and clickable so the ripple stays inside the rounded shape. The
    // padding after clickable enlarges the touch area.
    Text(
        "+ 添加提现账号",
        color = WalletBlue,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground).clickable { onClick() }.padding(vertical = 14.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BindPaymentSheet(
    visible: Boolean,
    selectedType: String,
    onSelectedTypeChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String, String, String, String, String, String) -> Unit,
) {
    // The early return removes the remembered fields from composition, which is what resets the
    // form each time the sheet is hidden.
    if (!visible) return
    var realName by remember { mutableStateOf("") }
    var accountNo by remember { mutableStateOf("") }
    var bankName by remember { mutableStateOf("") }
    var bankCode by remember { mutableStateOf("") }
    var branchName by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = SettingsTheme.Base.cardBackground) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("添加提现账号", color = SettingsTheme.Text.title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping a chip only reports the type upward; the highlight changes once the
                // parent passes the new selectedType back.
                listOf("bank_card", "alipay").forEach { type ->
                    val selected = type == selectedType
                    Text(
                        accountTypeLabel(type),
                        color = if (selected) Color.White else SettingsTheme.Text.secondary,
                        fontSize = 13.sp,
                        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (selected) WalletBlue else SettingsTheme.Base.pageBackground)
                            .clickable { onSelectedTypeChange(type) }.padding(horizontal = 14.dp, vertical = 7.dp),
                    )
                }
            }
            OutlinedTextField(realName, { realName = it }, label = { Text("真实姓名") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(accountNo, { accountNo = it }, label = { Text(if (selectedType == "bank_card") "银行卡号" else "支付宝账号") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // The bank fields are hidden for "alipay" but keep any text already typed, and
            // onConfirm still receives those values.
            if (selectedType == "bank_card") {
                OutlinedTextField(bankName, { bankName = it }, label = { Text("开户银行") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(bankCode, { bankCode = it }, label = { Text("银行代码") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(branchName, { branchName = it }, label = { Text("开户支行") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            // Only name and account number are required to enable the button. The three bank
            // fields may be blank even for "bank_card".
            Button(
                onClick = { onConfirm(selectedType, realName, accountNo, bankName, bankCode, branchName) },
                enabled = realName.isNotBlank() && accountNo.isNotBlank(),
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(23.dp),
                colors = ButtonDefaults.buttonColors(containerColor = WalletBlue),
            ) { Text("确认绑定", fontSize = 16.sp) }
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
private fun UnbindConfirmDialog(account: PaymentAccountItem?, onDismiss: () -> Unit, onConfirm: (PaymentAccountItem) -> Unit) {
    // Renders nothing while no account is selected, so the caller controls visibility through the
    // nullable argument alone.
    if (account == null) return
    IosConfirmDialog(
        title = "解绑提现账号",
        message = "确定解绑 ${accountTypeLabel(account.type)} ${account.accountNo}？",
        onConfirm = { onConfirm(account) },
        onDismiss = onDismiss,
    )
}
