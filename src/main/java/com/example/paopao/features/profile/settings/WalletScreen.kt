/*
 * Shows the user's wallet: a header with the cash balance, a stats row, a grid of service
 * shortcuts and a coin purchase sheet, all driven by Compose state held in WalletScreen.Content.
 * On entry, refreshWallet loads wallet info, the balance and coin packages through MineApi, and
 * balances are masked as "****" until that first load ends. Opening the coin sheet refetches the
 * payment channel config, which filters the shared payChannels list before it reaches
 * CoinPurchaseBottomSheet. The private composables below only render the values and callbacks they
 * are given; all navigation goes through AppNavigator.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.paopao.features.profile.mine.CoinPurchaseSheet
import com.example.paopao.features.profile.mine.PayChannel
import io.github.melrilio.iconsax.outline.arrowLeft
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.PaymentChannelsConfig
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.features.profile.mine.CoinPackage
import com.example.paopao.features.profile.mine.payChannels
import com.example.paopao.features.profile.settings.gift.GiftWithdrawScreen
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.CardPos
import io.github.melrilio.iconsax.outline.CardReceive
import io.github.melrilio.iconsax.outline.CardSend
import io.github.melrilio.iconsax.outline.Crown1
import io.github.melrilio.iconsax.outline.Document1
import io.github.melrilio.iconsax.outline.Gift
import io.github.melrilio.iconsax.outline.Wallet
import kotlinx.coroutines.launch

/**
 * Voyager screen whose state is remembered inside Content, so it lasts only while this screen's
 * composition is alive.
 */
class WalletScreen : Screen {
    /**
     * Reads fall back so the screen can render before any request returns: the phone becomes an
     * empty string when no cached user exists, and the wallet and config start from default
     * objects.
     */
    @Composable
    override fun Content() {
        var showCoinSheet by remember { mutableStateOf(false) }
        var showPayPasswordDialog by remember { mutableStateOf(false) }
        var showRealNameDialog by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val userPhone = remember { MineApi.getCachedLocalUser()?.phone ?: "" }

        // The MutableState holder is kept as well as the delegate because runRecharge is given the
        // holder itself rather than the current value.
        val walletInfoState = remember { mutableStateOf(WalletInfo()) }
        var walletInfo by walletInfoState
        var coinPackages by remember { mutableStateOf<List<CoinPackage>>(emptyList()) }
        val isCoinSheetLoadingState = remember { mutableStateOf(false) }
        var isCoinSheetLoading by isCoinSheetLoadingState
        // Starts true so the header and stats show "****" rather than default values until
        // refreshWallet finishes.
        var isLoading by remember { mutableStateOf(true) }
        var loadError by remember { mutableStateOf(false) }
        var paymentChannelsConfig by remember { mutableStateOf(PaymentChannelsConfig()) }

        suspend fun refreshWallet() {
            // On failure, fall back to a default WalletInfo, so the fields are never left from an
            // earlier state.
            MineApi.getWalletInfo().onSuccess { walletInfo = it }
                .onFailure { walletInfo = WalletInfo() }
            // A non-null balance overrides walletAmount from getWalletInfo, so it wins even when
            // the info call failed and walletInfo was reset to the default.
            MineApi.getWalletBalance()?.let { walletInfo = walletInfo.copy(walletAmount = it) }
            MineApi.getCoinPackages().onSuccess { coinPackages = it }
                .onFailure { coinPackages = emptyList() }
            // Shows the error hint only when both sources came back empty; for example, if wallet
            // info fails but packages load, loadError stays false and the grid still shows.
            loadError = walletInfo.walletAmount.isEmpty() && coinPackages.isEmpty()
            // Set on every path, success or failure, so balances are unmasked even when the data
            // is only the default.
            isLoading = false
        }

        // Keyed on Unit, so the load runs once when Content enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            refreshWallet()
        }

        // Keyed on showCoinSheet, so the config is fetched again with force = true each time the
        // sheet opens; closing the sheet also restarts the effect, but the if skips it and the
        // last config is kept.
        LaunchedEffect(showCoinSheet) {
            if (showCoinSheet) {
                AppConfigApi.getPaymentChannelsConfig(force = true).onSuccess {
                    paymentChannelsConfig = it
                }.onFailure {
                    // A failed fetch uses the cached config if there is one, else a default
                    // PaymentChannelsConfig.
                    paymentChannelsConfig = AppConfigApi.getCachedPaymentChannelsConfig() ?: PaymentChannelsConfig()
                }
            }
        }

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // Header
                WalletHeaderSection(
                    walletAmount = walletInfo.walletAmount,
                    isBalanceVisible = !isLoading,
                    onOpenBalance = { AppNavigator.push(BalanceRechargeScreen()) }
                )

                // Stats Card
                StatsCardSection(
                    coinBalance = walletInfo.coinBalance.toString(),
                    giftIncome = walletInfo.giftIncome,
                    walletIncome = walletInfo.walletIncome,
                    isBalanceVisible = !isLoading,
                    onRechargeDetailClick = { AppNavigator.push(RechargeRecordScreen()) },
                    onGiftDetailClick = { AppNavigator.push(GiftRecordScreen()) },
                    onIncomeDetailClick = { AppNavigator.push(TransactionRecordScreen()) }
                )

                // 泡泡服务
                SectionCard(title = "泡泡服务") {
                    // Retry masks the balances again and hides the hint before relaunching
                    // refreshWallet in the remembered scope, so the same load-and-flag logic
                    // decides the outcome.
                    if (loadError) {
                        LoadErrorHint(onRetry = {
                            isLoading = true
                            loadError = false
                            scope.launch { refreshWallet() }
                        })
                    } else {
                        // Rebuilt on each recomposition, so the gift withdraw entry follows the
                        // cached system setting as it stands at that moment; nothing here fetches
                        // the settings.
                        val services = buildList {
                            add(ServiceItem("余额充值", Iconsax.Outline.Wallet) { AppNavigator.push(BalanceRechargeScreen()) })
                            add(ServiceItem("钱包提现", Iconsax.Outline.CardSend) { AppNavigator.push(WithdrawScreen()) })
                            if (AppConfigApi.getCachedSystemSettings().giftExchangeCoinEnabled) {
                                add(ServiceItem("礼物提现", Iconsax.Outline.Gift) { AppNavigator.push(GiftWithdrawScreen()) })
                            }
                            add(ServiceItem("提现账号", Iconsax.Outline.CardReceive) { AppNavigator.push(PaymentAccountScreen()) })
                            // Given no onClick, so ServiceGrid renders this entry with clicks
                            // disabled.
                            add(ServiceItem("充会员", Iconsax.Outline.Crown1))
                            add(ServiceItem("充值记录", Iconsax.Outline.CardPos) { AppNavigator.push(RechargeRecordScreen()) })
                            add(ServiceItem("送礼记录", Iconsax.Outline.Gift) { AppNavigator.push(GiftRecordScreen()) })
                            add(ServiceItem("交易流水", Iconsax.Outline.Document1) { AppNavigator.push(TransactionRecordScreen()) })
                        }
                        // With the gift entry there are eight items, which fill two rows of four;
                        // without it there are seven, laid out as four then three.
                        ServiceGrid(services)
                    }
                }

                // Has empty content, so only the title shows.
                SectionCard(title = "泡泡活动") { }

                Spacer(modifier = Modifier.height(4.dp))
                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // The button has no content and a transparent container; its only effect is to
                    // set showCoinSheet, which starts the config fetch above and shows the sheet.
                    Button(
                        onClick = {
                            showCoinSheet = true
                        },
                        modifier = Modifier.fillMaxWidth().height(44.dp),
                        shape = RoundedCornerShape(22.dp),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 2.dp, pressedElevation = 1.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) { }
                }
                Spacer(modifier = Modifier.height(28.dp))
            }

            // Worked per recomposition from the current config; a channel whose key is not one of
            // the three listed is always dropped.
            val visibleChannels = payChannels.filter { channel ->
                when (channel.key) {
                    "alipay" -> paymentChannelsConfig.alipayPayEnabled
                    "wechat" -> paymentChannelsConfig.wechatPayEnabled
                    "douyin" -> paymentChannelsConfig.douyinPayEnabled
                    else -> false
                }
            }

            // Called on every recomposition; it shows the spinner whenever isCoinSheetLoading is
            // true and draws the sheet only while showCoinSheet is true.
            CoinPurchaseBottomSheet(
                isVisible = showCoinSheet,
                onDismiss = { showCoinSheet = false },
                walletInfo = walletInfo,
                coinPackages = coinPackages,
                isLoading = isCoinSheetLoading,
                payChannels = visibleChannels,
                onRecharge = { pkg, payMethod ->
                    showCoinSheet = false
                    isCoinSheetLoading = true
                    scope.launch { runRecharge(pkg, payMethod, walletInfoState, isCoinSheetLoadingState) }
                }
            )

            // onDismiss does nothing, so this dialog stays up until confirm clears the flag and
            // opens the pay password screen with the cached phone.
            if (showPayPasswordDialog) {
                IosConfirmDialog(
                    title = "未设置支付密码",
                    message = "为保障资金安全，请先设置支付密码",
                    onConfirm = {
                        showPayPasswordDialog = false
                        AppNavigator.push(SetPayPasswordScreen(phone = userPhone))
                    },
                    onDismiss = {}
                )
            }
            // Unlike the pay password dialog, dismissing this one also clears its flag.
            if (showRealNameDialog) {
                IosConfirmDialog(
                    title = "未实名认证",
                    message = "根据相关规定，提现需要完成实名认证",
                    confirmText = "去认证",
                    onConfirm = {
                        showRealNameDialog = false
                        AppNavigator.push(RealNameAuthScreen())
                    },
                    onDismiss = { showRealNameDialog = false }
                )
            }
        }
    }
}

/**
 * Blue gradient header placed below the status bar inset, with a back button that pops the
 * navigator; tapping the balance block calls onOpenBalance, and the amount shows "****" while
 * isBalanceVisible is false.
 */
@Composable
private fun WalletHeaderSection(walletAmount: String, isBalanceVisible: Boolean, onOpenBalance: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Color(0xFF3B82F6), Color(0xFF2563EB))))
            .statusBarsPadding()
            .padding(bottom = 28.dp),
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { AppNavigator.pop() }) {
                    Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = Color.White, modifier = Modifier.size(24.dp))
                }
                Text("我的钱包", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
            Column(modifier = Modifier.padding(horizontal = 24.dp).clickable { onOpenBalance() }) {
                Text("钱包余额（元）", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
                Spacer(Modifier.height(8.dp))
                Text(if (isBalanceVisible) walletAmount else "****", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Three columns of equal weight built from label, value and click-handler triples, each clickable
 * as a whole; values are masked with "****" under the same flag as the header.
 */
@Composable
private fun StatsCardSection(
    coinBalance: String,
    giftIncome: String,
    walletIncome: String,
    isBalanceVisible: Boolean,
    onRechargeDetailClick: () -> Unit,
    onGiftDetailClick: () -> Unit,
    onIncomeDetailClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(vertical = 16.dp),
    ) {
        listOf(
            Triple("泡泡币", coinBalance, onRechargeDetailClick),
            Triple("礼物收益", giftIncome, onGiftDetailClick),
            Triple("钱包收益", walletIncome, onIncomeDetailClick),
        ).forEach { (label, value, onClick) ->
            Column(
                modifier = Modifier.weight(1f).clickable { onClick() },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(if (isBalanceVisible) value else "****", color = SettingsTheme.Text.title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                Text(label, color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Rounded card with a title and a 12 dp gap above the slot content; the outer padding comes before
 * the clip so the margin stays outside the card background.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(16.dp),
    ) {
        Text(title, color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(12.dp))
        content()
    }
}

/**
 * Lays items out four per row; a short last row is padded with weighted spacers so each item keeps
 * a quarter of the width, for example a row of three gets one spacer. Items with a null onClick
 * are drawn but their clickable is disabled.
 */
@Composable
private fun ServiceGrid(services: List<ServiceItem>) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        services.chunked(4).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { item ->
                    Column(
                        modifier = Modifier.weight(1f).clickable(enabled = item.onClick != null) { item.onClick?.invoke() },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(item.icon, contentDescription = item.name, tint = SettingsTheme.Button.activeBackground, modifier = Modifier.size(26.dp))
                        Spacer(Modifier.height(6.dp))
                        Text(item.name, color = SettingsTheme.Text.primary, fontSize = 12.sp)
                    }
                }
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Emits its boxes into the caller's Box, so the spinner and the scrim draw over the page content.
 * The spinner depends only on isLoading and still shows when the sheet is hidden, so it can show
 * while a recharge runs after the sheet has closed. Tapping the dimmed backdrop calls onDismiss,
 * and onRecharge is passed straight through to the sheet as onPay.
 */
@Composable
private fun CoinPurchaseBottomSheet(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    walletInfo: WalletInfo,
    coinPackages: List<CoinPackage>,
    isLoading: Boolean,
    payChannels: List<PayChannel>,
    onRecharge: (CoinPackage, String) -> Unit,
) {
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
    if (!isVisible) return
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable { onDismiss() },
        contentAlignment = Alignment.BottomCenter,
    ) {
        CoinPurchaseSheet(
            currentBalance = walletInfo.coinBalance,
            packages = coinPackages,
            enabledPayChannels = payChannels,
            onPay = onRecharge,
        )
    }
}
