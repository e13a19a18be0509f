/*
 * Runs the gift-coin withdrawal page, where the user turns 泡泡币 into balance. Content loads the
 * wallet and the exchange rate once, then lets the user pick a quick amount or type one. It
 * previews the yuan value and submits the exchange after a payment password. Content owns all
 * state, and the cards and selectors below are stateless composables that receive values and
 * callbacks from it. The rate is read as fen per coin, so yuan = coins × rate / 100, and
 * formatAmount renders every yuan figure. The confirm button only opens PaymentPasswordSheet;
 * WalletApi.exchange runs in that sheet's onConfirm.
 */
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
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.profile.settings.PaymentPasswordSheet
import kotlinx.coroutines.launch
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowRight3
import io.github.melrilio.iconsax.outline.ConvertCard
import io.github.melrilio.iconsax.outline.Gift
import io.github.melrilio.iconsax.outline.Information
import io.github.melrilio.iconsax.outline.Wallet
import kotlin.math.round

/**
 * 礼物金币提现页面
 */
class GiftWithdrawScreen : Screen {

    @Composable
    override fun Content() {
        // This scope is tied to the screen's composition. The exchange request is launched from it
        // because the sheet's onConfirm callback is not a composable or suspending context.
        val scope = rememberCoroutineScope()
        // Stays null until the first load finishes. Null drives the "..." balance text and makes
        // coinBalance fall back to 0.
        var walletInfo by remember { mutableStateOf<WalletInfo?>(null) }
        // Stays null until loaded. Null makes the rate fall back to 100 and the description fall
        // back to the built-in rate text.
        var exchangeRate by remember { mutableStateOf<CoinExchangeRate?>(null) }
        // This is true only while WalletApi.exchange is in flight. It disables the confirm button
        // and switches its label to "兑换中...".
        var isExchanging by remember { mutableStateOf(false) }
        var showPaymentSheet by remember { mutableStateOf(false) }
        // Holds one entry of quickAmounts, or "" when none is picked. The two input callbacks
        // below clear each other's field, so at most one of these two strings is non-empty.
        var selectedAmount by remember { mutableStateOf("") }
        // Holds the raw digit-only text from CustomAmountInput, or "".
        var customAmount by remember { mutableStateOf("") }

        // Before loading, the balance is 0. That disables every quick amount, and isEnabled stays
        // false.
        val coinBalance = walletInfo?.coinBalance ?: 0

        // 兑换比例，未加载时默认 100
        val rate = exchangeRate?.exchangeRate ?: 100

        // Keyed on Unit, so this runs once when the screen enters composition. The rate request
        // starts only after getInfo returns.
        LaunchedEffect(Unit) {
            walletInfo = WalletApi.getInfo(false)
            exchangeRate = AppConfigApi.getCoinExchangeRate(false)
        }

        // 计算当前选中的 coin 数量
        val selectedCoins = when {
            // The "全部" sentinel resolves to the current balance on every recomposition. A tap made
            // before loading therefore follows the balance once it arrives.
            selectedAmount == "全部" -> coinBalance
            // A numeric quick amount is used as is. Otherwise the custom text is used. Text too
            // long for Int, such as "3000000000", gives null from toIntOrNull and so counts as 0.
            selectedAmount.toIntOrNull() != null -> selectedAmount.toIntOrNull()!!
            else -> customAmount.toIntOrNull() ?: 0
        }

        // For example, 50 coins at rate 80 give 50 × 80 / 100 = 40.0 yuan, shown as "¥40.00".
        val selectedYuan = selectedCoins.toDouble() * rate / 100.0

        // An amount above the balance is not clamped. Typing 500 with a balance of 300 simply
        // keeps the button disabled.
        val isEnabled = selectedCoins > 0 && selectedCoins <= coinBalance && !isExchanging

        // Keying on walletInfo rather than coinBalance shows "..." until the wallet loads, and a
        // real 0 after that.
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
                // weight(1f) gives the scrolling column only the height left over. This keeps the
                // confirm button box below pinned to the bottom of the page.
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
                    // Picking a quick amount clears the custom text, so the quick choice decides
                    // selectedCoins.
                    QuickAmountSelector(
                        amounts = quickAmounts,
                        maxBalance = coinBalance.toString(),
                        selected = selectedAmount,
                        onSelect = {
                            selectedAmount = it
                            customAmount = ""
                        }
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    // Typing clears the quick selection, so the typed value decides selectedCoins.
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
                    // When disabled, the button uses a paler gradient and no shadow instead of
                    // ConfirmGradient.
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
                                // The tap only opens the password sheet. Because clickable follows
                                // isEnabled, the sheet cannot open with an invalid amount or while
                                // an exchange is running.
                                showPaymentSheet = true
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = when {
                                // The in-flight label takes precedence over the amount label. With
                                // no amount chosen, the label drops the price.
                                isExchanging -> "兑换中..."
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
                // The sheet is placed after the Column inside the outer Box, so it is drawn above
                // the whole page.
                PaymentPasswordSheet(
                    onDismiss = { showPaymentSheet = false },
                    onConfirm = { payPwd ->
                        showPaymentSheet = false
                        scope.launch {
                            isExchanging = true
                            try {
                                // selectedCoins and selectedYuan are the values captured by this
                                // lambda from the composition that built it. They are what the
                                // user saw when confirming.
                                val resp = WalletApi.exchange(selectedCoins, payPwd, true)
                                // A null response shows no toast and leaves the screen open. The
                                // finally block then re-enables the button.
                                if (resp != null) {
                                    AppToast.show("兑换成功！已到账 ¥${formatAmount(selectedYuan)}")
                                    AppNavigator.pop()
                                }
                            } catch (_: ApiException) {
                                // The request has already shown the business error (e.g. 支付密码错误);
                                // the screen stays open so the user can try again.
                            } finally {
                                // Runs on success, null and ApiException alike, so the button
                                // never stays stuck in the exchanging state after the request
                                // ends.
                                isExchanging = false
                            }
                        }
                    }
                )
            }
        }
    }
}


/**
 * A shared accent color used by icons, the custom input tint, the preview card and the end of
 * ConfirmGradient.
 */
private val WalletBlue = Color(0xFF5B9CF6)
/**
 * Vertical gradient shared by the balance card background and the selected quick-amount chip.
 */
private val WalletBlueGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA)),
)
/**
 * Internal so the confirm button and other screens in this package can reuse the enabled-button
 * gradient.
 */
internal val ConfirmGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFF3D7FEF), WalletBlue),
)
/**
 * The last entry, "全部", is a sentinel meaning the whole balance. QuickAmountSelector and
 * selectedCoins both match it by exact string, so renaming it means changing both places.
 */
internal val quickAmounts = listOf("10", "50", "100", "200", "全部")

/**
 * The back button pops the navigator directly. The trailing 40dp spacer matches the 40dp
 * IconButton, so the weighted title stays centered across the bar.
 */
@Composable
internal fun GiftWithdrawTopBar() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsTheme.TopBar.background)
            .statusBarsPadding()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(40.dp)) {
        }
        Text(
            text = "礼物提现",
            modifier = Modifier.weight(1f),
            color = SettingsTheme.TopBar.titleText,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.width(40.dp))
    }
    // A 1dp divider drawn below the Row, outside its padding, so it spans the full width.
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border))
}

/**
 * Displays the balance string exactly as passed. The screen passes "..." while loading.
 */
@Composable
internal fun GiftBalanceCard(balance: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(14.dp), spotColor = Color(0x12000000))
            .clip(RoundedCornerShape(14.dp))
            .background(WalletBlueGradient),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 22.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Iconsax.Outline.Gift, null, modifier = Modifier.size(26.dp), tint = Color.White)
            }
            Spacer(Modifier.width(14.dp))
            Column {
                Text("泡泡币余额", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
                Spacer(Modifier.height(4.dp))
                Text(
                    text = balance,
                    color = Color.White,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Light,
                    letterSpacing = (-1).sp,
                )
            }
        }
    }
}

@Composable
internal fun ExchangeInfoCard(exchangeRateFen: Int, description: String) {
    // Converts the fen rate into yuan per coin and drops the decimals for whole values. For
    // example, 100 gives "¥1", 80 gives "¥0.80" and 150 gives "¥1.50".
    val rateText = (exchangeRateFen / 100.0).let { if (it == it.toLong().toDouble()) "¥${it.toLong()}" else "¥${formatAmount(it)}" }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Iconsax.Outline.ConvertCard, null, modifier = Modifier.size(20.dp), tint = WalletBlue)
            Spacer(Modifier.width(10.dp))
            Column {
                Text("兑换汇率", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = SettingsTheme.Text.title)
                Spacer(Modifier.height(2.dp))
                // A non-blank server description replaces the computed "1 泡泡币 = …" text entirely.
                Text(
                    text = description.ifBlank { "1 泡泡币 = $rateText 余额" },
                    color = SettingsTheme.Text.secondary,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

@Composable
internal fun SectionLabel(text: String) {
    Text(text = text, color = SettingsTheme.Text.primary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * A row of equal-width chips, one per amount. Each chip is enabled against maxBalance, and a tap
 * reports the chip's string unchanged.
 */
@Composable
internal fun QuickAmountSelector(
    amounts: List<String>,
    maxBalance: String,
    selected: String,
    onSelect: (String) -> Unit,
) {
    // An unparseable maxBalance counts as 0.0, which disables every chip.
    val maxVal = maxBalance.toDoubleOrNull() ?: 0.0
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        amounts.forEach { amount ->
            val isSelected = selected == amount
            // With a balance of 60, "10" and "50" stay enabled while "100" and "200" are disabled.
            // "全部" is disabled only at 0 or below.
            val isDisabled = if (amount == "全部") maxVal <= 0.0 else (amount.toDoubleOrNull() ?: 0.0) > maxVal
            val display = if (amount == "全部") "全部" else amount
            // A chip that is selected but now disabled, for example after the balance drops, is
            // drawn in the bordered disabled style rather than the gradient.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .then(
                        if (isSelected && !isDisabled) {
                            Modifier.background(WalletBlueGradient)
                        } else {
                            Modifier
                                .border(1.dp, if (isDisabled) Color(0xFFE5E7EB) else Color(0xFFE2E8F0), RoundedCornerShape(10.dp))
                                .background(if (isDisabled) Color(0xFFF9FAFB) else Color.White)
                        },
                    )
                    .clickable(enabled = !isDisabled) { onSelect(amount) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = display,
                    color = when {
                        // Disabled is checked first, so a disabled chip is always grey even if it
                        // is selected.
                        isDisabled -> Color(0xFFD1D5DB)
                        isSelected -> Color.White
                        else -> SettingsTheme.Text.secondary
                    },
                    fontSize = 13.sp,
                    fontWeight = if (isSelected && !isDisabled) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
        }
    }
}

@Composable
internal fun CustomAmountInput(value: String, onValueChange: (String) -> Unit, placeholder: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Iconsax.Outline.Gift, null, modifier = Modifier.size(18.dp),
                tint = if (value.isNotEmpty()) WalletBlue else SettingsTheme.Text.placeholder,
            )
            Spacer(Modifier.width(8.dp))
            // The filter lets "" through so the user can clear the field, and rejects any edit
            // containing a non-digit. Leading zeros pass, so "007" later reads as 7 coins.
            BasicTextField(
                value = value,
                // Only digits are accepted
                onValueChange = { if (it.isEmpty() || it.matches(Regex("^\\d+$"))) onValueChange(it) },
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                textStyle = TextStyle(color = SettingsTheme.Text.primary, fontSize = 16.sp),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder is drawn only for empty text and sits beneath the inner
                        // field in the same Box.
                        if (value.isEmpty()) Text(placeholder, color = SettingsTheme.Text.placeholder, fontSize = 16.sp)
                        innerTextField()
                    }
                },
            )
        }
    }
}

@Composable
internal fun ExchangePreviewCard(coinAmount: Int, exchangeRateFen: Int) {
    // Uses the same coins × rate / 100 formula as the screen, so the preview matches the button
    // label.
    val balanceValue = coinAmount.toDouble() * exchangeRateFen / 100.0
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(WalletBlue.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Iconsax.Outline.Wallet, null, modifier = Modifier.size(20.dp), tint = WalletBlue)
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text("预计获得余额", color = SettingsTheme.Text.secondary, fontSize = 13.sp)
                Spacer(Modifier.height(2.dp))
                // Zero coins show a dash instead of "¥0.00", in the tertiary color.
                Text(
                    text = if (coinAmount > 0) "¥${formatAmount(balanceValue)}" else "—",
                    color = if (coinAmount > 0) SettingsTheme.Text.title else SettingsTheme.Text.tertiary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The coin-to-wallet icon trio appears only once a positive amount is chosen.
            if (coinAmount > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Iconsax.Outline.Gift, null, modifier = Modifier.size(14.dp), tint = SettingsTheme.Text.tertiary)
                    Spacer(Modifier.width(4.dp))
                    Icon(Iconsax.Outline.ArrowRight3, null, modifier = Modifier.size(12.dp), tint = SettingsTheme.Text.tertiary)
                    Spacer(Modifier.width(4.dp))
                    Icon(Iconsax.Outline.Wallet, null, modifier = Modifier.size(14.dp), tint = WalletBlue)
                }
            }
        }
    }
}

@Composable
internal fun HintCard() {
    // Shows fixed exchange rules and reuses the PrivacyBanner theme colors for its background,
    // icon and text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.PrivacyBanner.background)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Icon(Iconsax.Outline.Information, null, modifier = Modifier.size(18.dp), tint = SettingsTheme.PrivacyBanner.icon)
            Spacer(Modifier.width(8.dp))
            Column {
                Text("温馨提示", fontSize = 13.sp, fontWeight = FontWeight.Medium, color = SettingsTheme.PrivacyBanner.icon)
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "• 泡泡币兑换为余额后不可退回\n• 兑换比例以实时汇率为准，实时到账\n• 单次最低兑换 1 泡泡币",
                    color = SettingsTheme.PrivacyBanner.text,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    }
}

// Formats a yuan value with two decimal places
internal fun formatAmount(value: Double): String {
    // Rounds to whole fen first, then splits into yuan and fen with integer division. For example,
    // 40.0 becomes 4000, giving "40.00", and 3.07 becomes 307, giving "3.07".
    val cents = round(value * 100).toLong()
    val yuan = cents / 100
    val fen = cents % 100
    // A fen value below 10 is padded with a leading zero, so 5 fen shows as ".05" and not ".5".
    return "$yuan.${if (fen < 10) "0$fen" else fen}"
}
