package com.example.paopao.features.profile.settings.gift

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.CoinExchangeRate
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.profile.settings.PaymentPasswordSheet

import kotlinx.coroutines.launch

/**
 * 礼物金币提现页面
 */
class GiftWithdrawScreen : Screen {

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        var walletInfo by remember { mutableStateOf<WalletInfo?>(null) }
        var exchangeRate by remember { mutableStateOf<CoinExchangeRate?>(null) }
        var isExchanging by remember { mutableStateOf(false) }
        var showPaymentSheet by remember { mutableStateOf(false) }
        var selectedAmount by remember { mutableStateOf("") }
        var customAmount by remember { mutableStateOf("") }

        // Falls back to 0 while the wallet has not loaded.
        val coinBalance = walletInfo?.coinBalance ?: 0

        // 兑换比例，未加载时默认 100
        val rate = exchangeRate?.exchangeRate ?: 100

        // The Unit key makes this run once when the screen enters composition. The wallet is
        // fetched before the rate, one after the other.
        LaunchedEffect(Unit) {
            walletInfo = WalletApi.getInfo(false)
            exchangeRate = AppConfigApi.getCoinExchangeRate(false)
        }

        // 计算当前选中的 coin 数量
        val selectedCoins = when {
            // "全部" takes the whole current balance.
            selectedAmount == "全部" -> coinBalance
            // A numeric quick amount wins over the custom input. Picking a quick amount clears the
            // custom text and typing clears the selection, so only one of them is non-empty at a
            // time.
            selectedAmount.toIntOrNull() != null -> selectedAmount.toIntOrNull()!!
            else -> customAmount.toIntOrNull() ?: 0
        }

        // Converts coins to yuan by scaling with the rate over 100, for example 300 coins at rate
        // 80 give 300 × 80 / 100 = 240.0. Until the rate loads, the fallback of 100 makes the yuan
        // value equal the coin count.
        val selectedYuan = selectedCoins.toDouble() * rate / 100.0

        // The balance is 0 until the wallet loads, so the button stays disabled until then. It is
        // also disabled for amounts above the balance and while a request is in flight, which
        // blocks a second submit.
        val isEnabled = selectedCoins > 0 && selectedCoins <= coinBalance && !isExchanging

        // Shows "..." until the wallet loads, so a missing balance is not shown as zero.
        val balanceText = walletInfo?.let { coinBalance.toString() } ?: "..."

        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SettingsTheme.Base.pageBackground),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                GiftWithdrawTopBar()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(20.dp))
                    GiftBalanceCard(balanceText)
                    Spacer(modifier = Modifier.height(16.dp))
                    ExchangeInfoCard(rate, exchangeRate?.description ?: "")
                    Spacer(modifier = Modifier.height(16.dp))
                    SectionLabel("选择兑换数量（泡泡币）")
                    Spacer(modifier = Modifier.height(10.dp))
                    QuickAmountSelector(
                        items = quickAmounts,
                        maxWithdrawCoins = coinBalance.toString(),
                        selectedAmount = selectedAmount,
                        onSelect = {
                            selectedAmount = it
                            customAmount = ""
                        }
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    CustomAmountInput(
                        value = customAmount,
                        onValueChange = {
                            customAmount = it
                            selectedAmount = ""
                        },
                        placeholder = "或输入自定义数量"
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    ExchangePreviewCard(selectedCoins, rate)
                    Spacer(modifier = Modifier.height(24.dp))
                    HintCard()
                }
                Spacer(modifier = Modifier.height(4.dp))

                // 兑换按钮
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The disabled state uses a lighter gradient, with no shadow and faded text.
                    val btnBg = if (isEnabled)
                        ConfirmGradient
                    else
                        Brush.horizontalGradient(listOf(Color(0xFFC7D2FE), Color(0xFFA5B4FC)))

                    val btnTextColor = if (isEnabled)
                        Color.White
                    else
                        Color.White.copy(alpha = 0.6f)

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .shadow(
                                elevation = if (isEnabled) 3.dp else 0.dp,
                                shape = RoundedCornerShape(24.dp),
                                spotColor = Color(0x1A3D7FEF)
                            )
                            .clip(RoundedCornerShape(24.dp))
                            .background(btnBg)
                            .clickable(enabled = isEnabled) {
                                // Tapping only opens the password sheet. The exchange runs after
                                // the password is confirmed.
                                showPaymentSheet = true
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = when {
                                isExchanging -> "兑换中..."
                                // The in-flight text takes priority over the amount.
                                selectedCoins > 0 -> "确认兑换 ¥${formatAmount(selectedYuan)}"
                                else -> "确认兑换"
                            },
                            color = btnTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            // 支付密码弹窗
            if (showPaymentSheet) {
                PaymentPasswordSheet(
                    onDismiss = { showPaymentSheet = false },
                    onConfirm = { payPwd ->
                        showPaymentSheet = false
                        scope.launch {
                            // The button reads this flag, so it stays disabled and shows "兑换中..."
                            // until the request ends.
                            isExchanging = true
                            try {
                                // This uses the coin count from the composition that built this
                                // callback.
                                val resp = WalletApi.exchange(selectedCoins, payPwd, true)
                                // On a null response there is no toast and the screen stays open,
                                // so the user can try again.
                                if (resp != null) {
                                    AppToast.show("兑换成功！已到账 ¥${formatAmount(selectedYuan)}")
                                    AppNavigator.pop()
                                }
                            } finally {
                                // This is in finally so the button is usable again even if the
                                // exchange call throws.
                                isExchanging = false
                            }
                        }
                    }
                )
            }
        }
    }
}
