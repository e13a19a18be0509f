/*
 * Renders a bottom-sheet card where the user picks a coin package and a payment channel, then
 * confirms the purchase. CoinPurchaseSheet keeps both choices in remembered Compose state. It lays
 * the packages out in rows of three CoinPackageItem cells and shows one chip for each entry of
 * enabledPayChannels. The confirm button hands the chosen package and pay-method string to onPay,
 * and the help and agreement taps go to their own callbacks. The colour values below are shared by
 * both composables, so selected cells and chips get the same blue border, fill and text.
 */
package com.example.paopao.features.profile.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

private const val RES_PREFIX = "composeResources/paopao.composeapp.generated.resources/drawable"

/**
 * Blue500 and Blue50 mark the selected state on package cells, channel chips and the confirm
 * button. The grey values are used for unselected borders and secondary text.
 */
private val Blue500 = Color(0xFF3B82F6)
private val Blue50 = Color(0xFFEFF6FF)
private val TitleText = Color(0xFF111827)
private val BalanceText = Color(0xFF9CA3AF)
private val PriceText = Color(0xFF6B7280)
private val BorderGray = Color(0xFFE5E7EB)
private val HelpBorder = Color(0xFFCCCCCC)
private val AgreementText = Color(0xFF9CA3AF)
private val White = Color.White
private val PaymentChannelBg = Color(0xFFF9FAFB)
private val PaymentChannelBorder = Color(0xFFE5E7EB)

/**
 * List order sets the left-to-right order of the channel chips. When this default is used, the
 * first entry's payMethod is the initial selection.
 */
val payChannels: List<PayChannel> = listOf(
    PayChannel("alipay", "支付宝", "alipay_app", PayIcons.alipay),
    PayChannel("wechat", "微信", "wechat_app", PayIcons.wechat),
    PayChannel("douyin", "抖音", "douyin_app", PayIcons.douyin),
)

/**
 * Inner card of the 购买泡泡币 sheet: header with help button, current
 * balance, a three-column package grid, the pay channel picker, the
 * confirm button and the agreement link.
 *
 * - packages: the first one is preselected.
 * - enabledPayChannels: defaults to the alipay/wechat/douyin trio; the first
 *   channel's payMethod is preselected, or `app` when the list is empty.
 * - onPay(pkg, paymentMethod): called with the selected package and pay
 *   method; nothing happens while no package is selected.
 */
@Composable
fun CoinPurchaseSheet(
    currentBalance: Int = 0,
    packages: List<CoinPackage>,
    enabledPayChannels: List<PayChannel> = payChannels,
    onPay: (CoinPackage, String) -> Unit = { _, _ -> },
    onHelpClick: () -> Unit = {},
    onAgreementClick: () -> Unit = {},
) {
    // remember has no key, so the first package is chosen only on first composition; later changes
    // to packages keep whatever is already selected. With an empty list this is null, and the
    // confirm button then does nothing.
    var selectedPackage by remember { mutableStateOf(packages.firstOrNull()) }
    var selectedPayMethod by remember {
        // The "app" fallback applies only when no channels are passed; no chip matches it then,
        // but it is still what onPay would receive.
        mutableStateOf(enabledPayChannels.firstOrNull()?.payMethod ?: "app")
    }
    // This interaction source exists only for the card's no-op clickable below.
    val interaction = remember { MutableInteractionSource() }

    // The empty clickable with indication = null takes taps that land inside the card without
    // showing a ripple, so they are not handled by whatever lies beneath it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
            .background(White)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = {},
            )
            .padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 24.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Header — centered title with right-aligned help ⓘ.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    text = "购买泡泡币",
                    color = TitleText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The help circle is aligned to the end of the same centred Box as the title, so
                // the title stays centred whatever the circle's size.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(20.dp)
                        .clip(CircleShape)
                        .border(1.dp, HelpBorder, CircleShape)
                        .clickable { onHelpClick() },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "?", color = PriceText, fontSize = 11.sp)
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
            Text(text = "泡泡币余额: $currentBalance", color = BalanceText, fontSize = 13.sp)
            Spacer(modifier = Modifier.height(16.dp))

            // 3-column grid.
            val rows = (packages.size + 2) / 3
            // rows is the ceiling of size / 3, computed as (size + 2) / 3. For example, 7 packages
            // give 9 / 3 = 3 rows, and the last row holds one cell and two spacers. An empty list
            // gives 0 rows and no grid.
            for (r in 0 until rows) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    for (c in 0 until 3) {
                        // Indexing is row-major: r = 2, c = 0 gives index 6, the seventh package.
                        val idx = r * 3 + c
                        if (idx < packages.size) {
                            val cp = packages[idx]
                            CoinPackageItem(
                                cp = cp,
                                isSelected = cp == selectedPackage,
                                onClick = { selectedPackage = cp },
                                modifier = Modifier.weight(1f),
                            )
                        } else {
                            // The weighted spacer fills an empty slot in the last row, so its
                            // cells keep the same width as cells in full rows.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
                // A 10dp gap goes between rows to match the horizontal spacing, with no gap after
                // the last row.
                if (r < rows - 1) Spacer(modifier = Modifier.height(10.dp))
            }

            Spacer(modifier = Modifier.height(24.dp))
            Text(text = "支付方式", color = BalanceText, fontSize = 13.sp, modifier = Modifier.padding(bottom = 10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each chip gets weight 1f, so the chips share the row width equally. With the
                // three default channels, each takes a third of the width after the two 10dp gaps.
                enabledPayChannels.forEach { ch ->
                    val isSelected = ch.payMethod == selectedPayMethod
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                if (isSelected) Blue500 else PaymentChannelBorder,
                                RoundedCornerShape(8.dp),
                            )
                            .background(if (isSelected) Blue50 else PaymentChannelBg)
                            .clickable { selectedPayMethod = ch.payMethod }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            Image(
                                painter = painterResource(ch.icon),
                                contentDescription = ch.label,
                                modifier = Modifier.size(20.dp),
                                contentScale = ContentScale.Fit,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = ch.label,
                                color = if (isSelected) Blue500 else PriceText,
                                fontSize = 13.sp,
                                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // The button label includes the selected package's price, for example "确认支付 (¥6)". It
            // falls back to the bare label when nothing is selected.
            val priceLabel = selectedPackage?.let { "确认支付 (¥${it.priceYuan})" } ?: "确认支付"
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(Blue500)
                    .clickable {
                        // The early return means onPay is never called without a package, so taps
                        // do nothing when packages was empty.
                        val selected = selectedPackage ?: return@clickable
                        // The pay method is passed as the raw string held in state, which can be
                        // the "app" fallback.
                        onPay(selected, selectedPayMethod)
                    }
                    .padding(vertical = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = priceLabel, color = White, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "充值即代表同意",
                color = AgreementText,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            // Only the agreement title is clickable, not the lead-in line above it, because
            // clickable sits on this Text inside a centred full-width Box.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(
                    text = "《泡泡币充值协议》",
                    color = Blue500,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { onAgreementClick() },
                )
            }
        }
    }
}

/**
 * Draws one package cell whose border, fill and text colours all switch on isSelected. The
 * caller's modifier is applied first, so the weight it passes in sizes the cell before clipping,
 * border and padding are added.
 */
@Composable
private fun CoinPackageItem(
    cp: CoinPackage,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val borderColor = if (isSelected) Blue500 else BorderGray
    val bg = if (isSelected) Blue50 else Color.Transparent
    val labelColor = if (isSelected) Blue500 else TitleText
    val subColor = if (isSelected) Blue500 else PriceText
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .background(bg)
            .clickable { onClick() }
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // Bottom alignment puts the small 币 unit at the foot of the large coin count. The 2dp
            // bottom padding on the unit lifts it slightly off that edge.
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start) {
                Text(text = cp.coins.toString(), color = labelColor, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                Text(text = "币", color = subColor, fontSize = 11.sp, modifier = Modifier.padding(bottom = 2.dp))
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The price is interpolated as priceYuan's own string form, with no formatting added
            // here.
            Text(text = "¥${cp.priceYuan}", color = subColor, fontSize = 13.sp)
        }
    }
}
