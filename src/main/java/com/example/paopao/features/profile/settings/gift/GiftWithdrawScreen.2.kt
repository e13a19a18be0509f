package com.example.paopao.features.profile.settings.gift

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowRight3
import io.github.melrilio.iconsax.outline.ConvertCard
import io.github.melrilio.iconsax.outline.Gift
import io.github.melrilio.iconsax.outline.Information
import io.github.melrilio.iconsax.outline.Wallet

import kotlin.math.round

private val WalletBlue = Color(0xFF5B9CF6)
private val WalletBlueGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA)),
)
internal val ConfirmGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFF3D7FEF), WalletBlue),
)
/**
 * "全部" is matched by exact string in QuickAmountSelector, so renaming it here alone would treat it
 * as a number.
 */
internal val quickAmounts = listOf("10", "50", "100", "200", "全部")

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
        // This matches the 40dp back button, so the weighted title stays centred on screen.
        Spacer(Modifier.width(40.dp))
    }
    // This is a 1dp divider drawn below the bar and outside the status-bar padding.
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border))
}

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
    // Whole-yuan rates drop the decimals and others keep two. For example, 100 fen shows "¥1" and
    // 150 fen shows "¥1.50".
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

@Composable
internal fun QuickAmountSelector(
    amounts: List<String>,
    maxBalance: String,
    selected: String,
    onSelect: (String) -> Unit,
) {
    // A balance string that does not parse counts as 0, which disables every chip with a positive
    // amount and also "全部".
    val maxVal = maxBalance.toDoubleOrNull() ?: 0.0
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        amounts.forEach { amount ->
            val isSelected = selected == amount
            // "全部" is disabled only when the balance is zero or less. A numeric chip is disabled
            // when it exceeds the balance. A chip that does not parse counts as 0.
            val isDisabled = if (amount == "全部") maxVal <= 0.0 else (amount.toDoubleOrNull() ?: 0.0) > maxVal
            val display = if (amount == "全部") "全部" else amount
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
                        // The disabled check comes first, so a selected but disabled chip gets
                        // grey text, not white.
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
                        // The placeholder is drawn beneath the text field only while the value is
                        // empty, and it disappears on the first digit.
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
    // Converts to Double before multiplying, so a large coin count times the rate cannot overflow
    // Int. For example, 50 coins at 150 fen give 75.0, shown as "¥75.00".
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
                // Zero or negative amounts show a dash in place of a computed value.
                Text(
                    text = if (coinAmount > 0) "¥${formatAmount(balanceValue)}" else "—",
                    color = if (coinAmount > 0) SettingsTheme.Text.title else SettingsTheme.Text.tertiary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The coin-to-wallet icons appear only when there is something to convert.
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
    // Rounds to whole cents once, so yuan and fen come from the same integer. kotlin.math.round
    // sends exact halves to the even neighbour. For example, 3.07 gives 307 cents, which splits
    // into 3 and 7.
    val cents = round(value * 100).toLong()
    val yuan = cents / 100
    val fen = cents % 100
    // Pads fen to two digits, so 307 cents prints "3.07" and 250 cents prints "2.50".
    return "$yuan.${if (fen < 10) "0$fen" else fen}"
}
