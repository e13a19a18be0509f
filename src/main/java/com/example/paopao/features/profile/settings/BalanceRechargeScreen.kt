/*
 * Renders a wallet top-up page as a Voyager screen whose Content keeps all state in remembered
 * Compose variables and passes it down to stateless helper composables. On first composition one
 * effect loads the wallet balance, the payment-channel config and the recharge packages in turn,
 * and a request that throws leaves its default in place. The user either picks a package or types
 * a custom amount, then picks an enabled channel. The confirm button creates an order through
 * WalletApi and, depending on what the response carries, hands a payload to AlipayPay or opens a
 * payment URL, then pops the screen after a short wait. The constants, colours and channel list at
 * the bottom are shared with the helpers, and formatAmount turns every yuan value shown on the
 * page into a two-decimal string.
 */
package com.example.paopao.features.profile.settings

import com.example.paopao.features.profile.mine.PayIcons
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.BalanceRechargePackage
import com.example.paopao.api.model.PaymentChannelsConfig
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.payment.AlipayPayResult
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.PlatformUrlLauncher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.roundToLong
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import io.github.melrilio.iconsax.outline.information
import io.github.melrilio.iconsax.outline.wallet
import kotlin.math.round
import org.jetbrains.compose.resources.painterResource

/**
 * 余额充值页面
 *
 * 特性：
 * - 档位充值 / 自定义输入
 * - AlipayPay 优先支付，H5 降级
 */
class BalanceRechargeScreen : Screen {
    /**
     * Content reads and writes the state below on every recomposition. Derived values such as
     * channels, amount and the submit flags are recomputed from that state each time rather than
     * stored.
     */
    @Composable
    override fun Content() {
        // This scope belongs to the composition, so the payment coroutine launched from the button
        // is cancelled if the screen leaves composition.
        val scope = rememberCoroutineScope()
        // Starts from a default WalletInfo, so the header has a walletAmount even when the load
        // fails. The header hides it while isLoadingWallet is true.
        var walletInfo by remember { mutableStateOf(WalletInfo()) }
        // Cleared right after the wallet request, before channels and packages load, so the
        // balance can appear while the package list still shows its spinner.
        var isLoadingWallet by remember { mutableStateOf(true) }
        // Stays at the default config until loaded. Its three flags decide which entries of
        // allChannels are selectable.
        var channelsConfig by remember { mutableStateOf(PaymentChannelsConfig()) }

        // ==================== 充值档位配置 ====================
        var packages by remember { mutableStateOf<List<BalanceRechargePackage>>(emptyList()) }
        // Stays true until all three requests in the effect below have finished, not only the
        // package request.
        var isLoadingPackages by remember { mutableStateOf(true) }
        // Choosing a tab also clears selectedPackage, through the callback passed to
        // RechargeTabRow, while amountText survives the switch.
        var tabIndex by remember { mutableStateOf(0) }  // 0=档位充值，1=自定义充值
        // Read only in package mode: the preview, the button label and the order request look at
        // it only when tabIndex is 0.
        var selectedPackage by remember { mutableStateOf<BalanceRechargePackage?>(null) }

        // Keyed on Unit, so loading runs once per entry into composition. The three requests run
        // one after another, and a failure in one does not stop the next.
        LaunchedEffect(Unit) {
            // 加载失败时保留默认值
            var loadFailed = false
            // A failure keeps the previous value and only sets loadFailed, so all failures share
            // one toast at the end.
            try { walletInfo = WalletApi.getInfo(false) } catch (e: Exception) { AppLogger.e("BalanceRecharge", "加载钱包信息失败", e); loadFailed = true }
            // Cleared even after a failed request, so the header then shows the default
            // walletAmount instead of spinning.
            isLoadingWallet = false
            try { channelsConfig = AppConfigApi.getPaymentChannels(false) } catch (e: Exception) { AppLogger.e("BalanceRecharge", "加载支付渠道失败", e); loadFailed = true }
            try { packages = WalletApi.getBalanceRechargePackages(false) } catch (e: Exception) { AppLogger.e("BalanceRecharge", "加载充值档位失败", e); loadFailed = true }
            // Also cleared after failures. PackageListSection then shows its empty message if
            // packages is still empty.
            isLoadingPackages = false
            // A cancellation thrown inside a request is caught by the Exception handlers above and
            // also sets loadFailed. Checking isActive keeps the toast from appearing once the
            // effect has been cancelled.
            if (loadFailed && isActive) AppToast.show("加载失败，请稍后重试")
        }

        // Raw text of the custom amount. It is parsed again into amount on each recomposition.
        var amountText by remember { mutableStateOf("") }
        // Holds one entry of allChannels. The reset step below keeps it in step with the enabled
        // list.
        var selectedChannel by remember { mutableStateOf<PaymentChannel?>(null) }
        // Set for the whole run of the payment coroutine. It turns off both submit flags and swaps
        // the button label for a spinner, so a second tap cannot start another order while one is
        // pending.
        var isSubmitting by remember { mutableStateOf(false) }

        // 最终展示的渠道列表（与 channelsConfig 对齐）
        val channels = allChannels.filter { ch ->
            when (ch.key) {
                "alipay" -> channelsConfig.alipayPayEnabled
                "douyin" -> channelsConfig.douyinPayEnabled
                "wechat" -> channelsConfig.wechatPayEnabled
                else -> false
            }
        }

        // 默认选中第一个开放的渠道
        if (selectedChannel == null || selectedChannel !in channels) {
            // Runs during composition. When nothing is selected, or the selected channel is
            // disabled once the config loads, it falls back to the first enabled channel in
            // allChannels order (alipay, wechat, douyin). It becomes null when none is enabled,
            // which blocks submitting.
            selectedChannel = channels.firstOrNull()
        }

        // Empty or unparsable text, including a lone ".", counts as 0.0. That fails the 0.01–5000
        // range check, so the custom tab cannot submit without real input.
        val amount = amountText.toDoubleOrNull() ?: 0.0
        // Below, isPackageMode and tabIndex == 0 mean the same thing and are used interchangeably.
        val isPackageMode = tabIndex == 0
        // 单笔金额范围 0.01 ~ 5000 元
        val isAmountValid = amount >= 0.01 && amount <= 5000.0
        // Submit rule for the custom tab only. Package mode uses canSubmitPackage further down,
        // which ignores the typed amount entirely.
        val canSubmit = isAmountValid && selectedChannel != null && !isSubmitting

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
        ) {
            // The whole page scrolls as one column, so the balance, the list, the channels and the
            // button all move together.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // ==================== 顶栏 ====================
                TopBar()

                // 1. 当前余额
                BalanceHeader(
                    walletAmount = walletInfo.walletAmount,
                    isLoading = isLoadingWallet
                )

                Spacer(Modifier.height(16.dp))

                // 2. Tab 切换（档位充值 / 自定义充值）
                RechargeTabRow(
                    selectedTab = tabIndex,
                    onTabSelected = { tabIndex = it; selectedPackage = null }
                )

                Spacer(Modifier.height(16.dp))

                // 3. 主内容区：档位列表 或 自定义输入
                if (tabIndex == 0) {
                    // Selection is matched by id, so a card shows as selected when its id equals
                    // the chosen package's id.
                    PackageListSection(
                        packages = packages,
                        isLoading = isLoadingPackages,
                        selectedId = selectedPackage?.id,
                        onSelect = { selectedPackage = it }
                    )
                } else {
                    // The filter runs before state is written. Text is kept only when empty or
                    // when it has at most five integer digits and at most two decimals, so "12.3",
                    // ".5" and "99999" pass, while "12.345" and "123456" are dropped and the field
                    // keeps its old text. Accepted text can still be out of range: "6000" passes
                    // here, but isAmountValid stays false.
                    AmountInputSection(
                        amountText = amountText,
                        onAmountChange = {
                            // 只允许数字和小数点，最多两位小数
                            if (it.isEmpty() || it.matches(Regex("^\\d{0,5}(\\.\\d{0,2})?$"))) {
                                amountText = it
                            }
                        }
                    )
                }

                // The channel section below gets the full allChannels list plus the set of enabled
                // keys, so disabled channels are still listed but cannot be picked. A pick comes
                // back as a key and is looked up again in allChannels.
                Spacer(Modifier.height(20.dp))

                // 4. 支付渠道
                PaymentChannelSection(
                    channels = allChannels,
                    enabledKeys = channels.map { it.key }.toSet(),
                    selectedKey = selectedChannel?.key,
                    onSelect = { key ->
                        selectedChannel = allChannels.find { it.key == key }
                    }
                )

                Spacer(Modifier.height(8.dp))

                // 5. 温馨提示
                HintCard(
                    items = buildList {
                        // The per-order limit line appears only on the custom tab; package prices
                        // come from the loaded list.
                        if (!isPackageMode) {
                            add("单笔充值上限 ¥5000")
                        }
                        add("充值金额将直接到账钱包余额")
                        add("支付成功后约 2 秒到账")
                    }
                )

                Spacer(Modifier.height(28.dp))

                // 6. 到账预览
                if ((isPackageMode && selectedPackage != null) || (!isPackageMode && isAmountValid)) {
                    // The preview appears only when the current tab has something to submit: a
                    // chosen package, or a custom amount inside the valid range.
                    val pkg = selectedPackage
                    // Package example: priceYuan 100, bonusYuan 20 and totalYuan 120 give "实付
                    // ¥100.00，到账 ¥120.00（送 ¥20.00）", and without a bonus only the credited total
                    // is shown. In custom mode a typed "50.5" becomes "到账余额 ¥50.50".
                    val previewText = if (isPackageMode && pkg != null) {
                        if (pkg.bonusYuan > 0) {
                            "实付 ¥${formatAmount(pkg.priceYuan)}，到账 ¥${formatAmount(pkg.totalYuan)}（送 ¥${formatAmount(pkg.bonusYuan)}）"
                        } else {
                            "到账余额 ¥${formatAmount(pkg.totalYuan)}"
                        }
                    } else {
                        "到账余额 ¥${formatAmount(amount)}"
                    }
                    Text(
                        text = previewText,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = WalletBlue,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(12.dp))
                }

                // 7. 确认按钮
                val canSubmitPackage = tabIndex == 0 && selectedPackage != null && selectedChannel != null && !isSubmitting
                // The button's enabled state and look follow whichever rule matches the current
                // tab.
                val finalCanSubmit = if (!isPackageMode) canSubmit else canSubmitPackage
                // Only drives the button label. A value of 0.0 hides the amount, so an invalid
                // custom entry or a missing package shows plain "确认充值".
                val finalAmount = if (!isPackageMode) {
                    if (isAmountValid) amount else 0.0
                } else {
                    selectedPackage?.priceYuan ?: 0.0
                }

                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Shadow and gradient switch together with finalCanSubmit. When disabled, the
                    // button gets a paler fixed gradient and clickable ignores taps.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .height(48.dp)
                            .shadow(
                                elevation = if (finalCanSubmit) 3.dp else 0.dp,
                                shape = RoundedCornerShape(24.dp),
                                spotColor = Color(0x1A3D7FEF)
                            )
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                if (finalCanSubmit) ConfirmGradient
                                else Brush.horizontalGradient(listOf(Color(0xFFC7D2FE), Color(0xFFA5B4FC)))
                            )
                            .clickable(enabled = finalCanSubmit) {
                                // finalCanSubmit already requires a channel. This line captures it
                                // once at tap time for use inside the coroutine.
                                val channel = selectedChannel ?: return@clickable
                                scope.launch {
                                    // Set before the network call and cleared in finally, so every
                                    // way out of the block re-enables the button: the early
                                    // returns, an exception, or a successful payment.
                                    isSubmitting = true
                                    try {
                                        // 构建下单请求（档位/自定义）
                                        val orderResp = if (isPackageMode && selectedPackage != null) {
                                            // A package order sends only the package id and the
                                            // channel's payMethod; no amount is sent from this
                                            // side.
                                            WalletApi.balanceRecharge(
                                                configId = selectedPackage!!.id,
                                                payMethod = channel.payMethod
                                            )
                                        } else {
                                            // Converts yuan to fen. As a double, 19.99 × 100 is
                                            // 1998.9999…, and roundToLong turns it into 1999
                                            // instead of truncating to 1998.
                                            val amountFen = (amount * 100).roundToLong()
                                            WalletApi.balanceRecharge(
                                                amountCents = amountFen,
                                                payMethod = channel.payMethod
                                            )
                                        }

                                        // 优先 AlipayPay
                                        if (!orderResp?.payPayload.isNullOrBlank()) {
                                            if (AppConfig.App.debug) println("🟢 [BalanceRecharge] 调起支付: channel=${channel.label}")
                                            // Any non-blank payPayload goes to AlipayPay,
                                            // whichever channel was picked. The payUrl path below
                                            // is used only when no payload came back.
                                            val result = AlipayPay.pay(orderResp?.payPayload ?: "")
                                            when (result) {
                                                is AlipayPayResult.Success -> {
                                                    // Waits two seconds, matching the hint "支付成功后约 2
                                                    // 秒到账", then shows success and pops back to the
                                                    // previous screen.
                                                    delay(2000)
                                                    AppToast.show("充值成功")
                                                    AppNavigator.pop()
                                                }
                                                is AlipayPayResult.Failed -> {
                                                    // On failure the screen stays open and finally
                                                    // re-enables the button, so the user can try again.
                                                    AppToast.show("支付失败：${result.reason}")
                                                }
                                            }
                                            // Returning here skips the URL fallback once the
                                            // payment SDK has produced a result.
                                            return@launch
                                        }

                                        // 降级：打开支付链接
                                        if (orderResp?.payUrl.isNullOrBlank()) {
                                            // A response with neither a payload nor a URL is
                                            // treated as a failed order.
                                            AppToast.show("下单失败，请重试")
                                            return@launch
                                        }

                                        if (AppConfig.App.debug) println("🟢 [BalanceRecharge] H5降级支付: url=${orderResp?.payUrl}")
                                        // Opens the external payment page without waiting for any
                                        // result. After two seconds the screen pops, with no
                                        // success toast on this path.
                                        PlatformUrlLauncher.openUrl(orderResp?.payUrl ?: "")
                                        delay(2000)
                                        AppNavigator.pop()

                                    } catch (e: Exception) {
                                        // Any exception from placing the order or paying ends
                                        // here. The exception's message is shown in the toast.
                                        AppLogger.e("BalanceRecharge", "充值异常", e)
                                        AppToast.show("充值失败：${e.message}")
                                    } finally {
                                        isSubmitting = false
                                    }
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        if (isSubmitting) {
                            // The spinner replaces the label while the payment coroutine runs.
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            // For example, a finalAmount of 88.0 gives "确认充值 ¥88.00".
                            Text(
                                text = if (finalAmount > 0) "确认充值 ¥${formatAmount(finalAmount)}" else "确认充值",
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }

                Spacer(Modifier.height(40.dp))
            }
        }
    }
}


// ═════════════════════════════════════════════════════════════════════════════
// 2. Constants
// ═════════════════════════════════════════════════════════════════════════════

private const val MAX_RECHARGE_YUAN = 5000

private const val RES_PREFIX = "composeResources/paopao.composeapp.generated.resources/drawable"

/** Primary wallet blue */
internal val WalletBlue = Color(0xFF5B9CF6)

/**
 * Vertical gradient behind the balance header card.
 */
private val WalletBlueGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA)),
)

/**
 * Shared with the enabled confirm button. The disabled state builds its own lighter gradient
 * inline.
 */
internal val ConfirmGradient = Brush.horizontalGradient(
    colors = listOf(Color(0xFF3D7FEF), Color(0xFF5B9CF6)),
)

/**
 * This order is both the display order in the channel section and the priority order for the
 * default channel. Each key must match a branch of the channel filter in Content, or that channel
 * is never enabled.
 */
internal val allChannels: List<PaymentChannel> = listOf(
    PaymentChannel("alipay", "支付宝支付", "alipay_app", Color(0xFF1677FF), PayIcons.alipay),
    PaymentChannel("wechat", "微信支付", "wechat_app", Color(0xFF07C160), PayIcons.wechat),
    PaymentChannel("douyin", "抖音支付", "douyin_app", Color(0xFFFF0050), PayIcons.douyin),
)

// ═════════════════════════════════════════════════════════════════════════════
// 3. Helper composables
// ═════════════════════════════════════════════════════════════════════════════

// ─────────────────────────────────────────────────────────────────────────────
// a. Top bar
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun TopBar(title: String = "余额充值") {
    // The background is applied before statusBarsPadding, so it also fills the area behind the
    // status bar, while the row itself sits below it. The back button pops AppNavigator.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsTheme.TopBar.background)
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = { AppNavigator.pop() },
                modifier = Modifier.size(40.dp),
            ) {
                Icon(
                    imageVector = Iconsax.Outline.arrowLeft,
                    contentDescription = "返回",
                    tint = SettingsTheme.TopBar.titleText,
                )
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = SettingsTheme.TopBar.titleText,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Balances the back button so the title stays centred
            Spacer(Modifier.width(40.dp))
        }
        // One-dp divider under the bar, drawn in the theme's border colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SettingsTheme.TopBar.border),
        )
    }
}

// Balance header card

@Composable
internal fun BalanceHeader(walletAmount: String, isLoading: Boolean) {
    // walletAmount arrives as a String and is shown as given after a yuan sign, with no
    // formatAmount call. While loading, a small spinner takes its place.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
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
            // Wallet icon
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.20f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Iconsax.Outline.wallet,
                    contentDescription = null,
                    modifier = Modifier.size(26.dp),
                    tint = Color.White,
                )
            }

            Spacer(Modifier.width(14.dp))

            // Text column
            Column {
                Text(
                    text = "钱包余额",
                    fontSize = 13.sp,
                    color = Color.White.copy(alpha = 0.80f),
                )
                Spacer(Modifier.height(4.dp))
                if (isLoading) {
                    // Inline loading indicator while fetching balance
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White.copy(alpha = 0.6f),
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = "\u00A5$walletAmount",
                        fontSize = 28.sp,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// b. Tab row: 套餐充值 | 自定义金额
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun RechargeTabRow(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
) {
    // Index 0 is the package mode and index 1 the custom mode that Content checks through
    // tabIndex, so reordering this list swaps their meaning.
    val tabs = listOf("套餐充值", "自定义金额")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        // remember inside the loop is keyed by call position. Because the list has a fixed length,
        // each tab keeps its own interaction source. With indication set to null there is no
        // ripple, so the underline is the only feedback.
        tabs.forEachIndexed { index, label ->
            val interactionSource = remember { MutableInteractionSource() }
            val isSelected = index == selectedTab
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) { onTabSelected(index) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = label,
                    fontSize = 15.sp,
                    color = if (isSelected) SettingsTheme.Text.primary else SettingsTheme.Text.tertiary,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                )
                // The underline always takes its 2dp and is only transparent when unselected, so
                // the row's height does not change when selection moves.
                Spacer(Modifier.height(8.dp))
                // Underline — only on selected tab
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(2.dp)
                        .clip(RoundedCornerShape(1.dp))
                        .background(
                            if (isSelected) WalletBlue else Color.Transparent,
                        ),
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// c. Recharge packages list
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun PackageListSection(
    packages: List<BalanceRechargePackage>,
    isLoading: Boolean,
    selectedId: Long?,
    onSelect: (BalanceRechargePackage) -> Unit,
) {
    // Three states: a spinner while loading, an empty message when the list is empty after loading
    // (which also covers a failed request), and otherwise one card per package in list order. All
    // cards are composed at once inside the parent's scrolling column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = WalletBlue,
                    strokeWidth = 2.5.dp,
                )
            }
        } else if (packages.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "暂无可选套餐",
                    fontSize = 14.sp,
                    color = SettingsTheme.Text.tertiary,
                )
            }
        } else {
            packages.forEach { pkg ->
                PackageCard(
                    pkg = pkg,
                    isSelected = selectedId == pkg.id,
                    onClick = { onSelect(pkg) },
                )
            }
        }
    }
}

/**
 * Selection changes the background, the shadow and the border colour, and adds a check badge. The
 * border is always 2dp wide and only transparent when unselected, so the card's size stays the
 * same.
 */
@Composable
private fun PackageCard(
    pkg: BalanceRechargePackage,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val cardBg = if (isSelected) Color(0xFFF0F5FF) else SettingsTheme.Base.cardBackground
    val borderColor = if (isSelected) WalletBlue else Color.Transparent
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .shadow(
                elevation = if (isSelected) 2.dp else 1.dp,
                shape = RoundedCornerShape(12.dp),
                spotColor = if (isSelected) Color(0x1A4A8FEF) else SettingsTheme.Base.cardShadow,
            )
            .clip(RoundedCornerShape(12.dp))
            .background(cardBg)
            .border(2.dp, borderColor, RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) { onClick() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Left: Price area
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "\u00A5${formatAmount(pkg.priceYuan)}",
                        fontSize = 22.sp,
                        color = SettingsTheme.Text.primary,
                        fontWeight = FontWeight.Bold,
                    )
                    // The orange badge appears only for a non-blank tag.
                    if (pkg.tag.isNotBlank()) {
                        Spacer(Modifier.width(8.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFFFF6B35))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(
                                text = pkg.tag,
                                fontSize = 10.sp,
                                color = Color.White,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }

                // The line below turns orange and names the bonus only when bonusYuan is positive;
                // otherwise it shows just the credited total.
                Spacer(Modifier.height(4.dp))

                // "到账 ¥XX（送 ¥X）" or "到账 ¥XX"
                if (pkg.bonusYuan > 0) {
                    Text(
                        text = "到账 \u00A5${formatAmount(pkg.totalYuan)}（送 \u00A5${formatAmount(pkg.bonusYuan)}）",
                        fontSize = 13.sp,
                        color = Color(0xFFFF6B35),
                    )
                } else {
                    Text(
                        text = "到账 \u00A5${formatAmount(pkg.totalYuan)}",
                        fontSize = 13.sp,
                        color = SettingsTheme.Text.secondary,
                    )
                }
            }

            // Right: Selection checkmark
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(WalletBlue),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("✓", fontSize = 13.sp, color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// d. Amount input (custom tab)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun AmountInputSection(amountText: String, onAmountChange: (String) -> Unit) {
    // Stateless: the parent owns amountText and decides through onAmountChange whether each edit
    // is kept.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "充值金额",
            fontSize = 14.sp,
            color = SettingsTheme.Text.primary,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(16.dp))

        // Big amount display with ¥ prefix
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                .clip(RoundedCornerShape(12.dp))
                .background(SettingsTheme.Base.cardBackground)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "\u00A5",
                fontSize = 36.sp,
                color = if (amountText.isNotEmpty()) WalletBlue else SettingsTheme.Text.tertiary,
                fontWeight = FontWeight.Light,
            )

            Spacer(Modifier.width(8.dp))

            // Editable amount field with placeholder
            Box(modifier = Modifier.weight(1f)) {
                // Layer the placeholder behind the text field
                if (amountText.isEmpty()) {
                    // The placeholder sits beneath the field in the same Box and disappears as
                    // soon as any character is accepted.
                    Text(
                        text = "请输入充值金额",
                        fontSize = 24.sp,
                        color = SettingsTheme.Text.tertiary,
                    )
                }
                // The decimal keyboard only suggests digits. The parent's filter still rejects
                // anything else, such as pasted letters.
                BasicTextField(
                    value = amountText,
                    onValueChange = onAmountChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = SettingsTheme.Text.primary,
                        fontSize = 36.sp,
                        fontWeight = FontWeight.Light,
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    cursorBrush = SolidColor(WalletBlue),
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        // MAX_RECHARGE_YUAN feeds only this label. The range check in Content compares against
        // 5000.0 directly, so the two must be changed together.
        Text(
            text = "单笔最高 \u00A5$MAX_RECHARGE_YUAN",
            fontSize = 12.sp,
            color = SettingsTheme.Text.tertiary,
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// e. Payment channel selector
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun PaymentChannelSection(
    channels: List<PaymentChannel>,
    enabledKeys: Set<String>,
    selectedKey: String?,
    onSelect: (String) -> Unit,
) {
    // channels sets which rows appear and in what order, enabledKeys decides which rows react to
    // taps, and selectedKey is matched against each channel's key.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = "支付方式",
            fontSize = 14.sp,
            color = SettingsTheme.Text.primary,
            fontWeight = FontWeight.Medium,
        )

        Spacer(Modifier.height(12.dp))

        channels.forEach { channel ->
            val isEnabled = enabledKeys.contains(channel.key)
            // A row counts as visibly selected only when it is also enabled, so a selection
            // pointing at a disabled channel shows no filled radio.
            val isSelected = channel.key == selectedKey

            // A disabled row gets no clickable modifier at all, so taps on it do nothing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .shadow(1.dp, RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
                    .clip(RoundedCornerShape(12.dp))
                    .background(SettingsTheme.Base.cardBackground)
                    .then(
                        if (isEnabled) Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onSelect(channel.key) } else Modifier,
                    )
                    .padding(horizontal = 16.dp, vertical = 14.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Radio-style indicator
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(
                                if (isSelected && isEnabled) WalletBlue else Color.Transparent,
                            )
                            .border(
                                2.dp,
                                when {
                                    // The border grey is slightly darker for an enabled but
                                    // unselected row than for a disabled one.
                                    isSelected && isEnabled -> WalletBlue
                                    isEnabled -> Color(0xFFD1D5DB)
                                    else -> Color(0xFFE5E7EB)
                                },
                                CircleShape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (isSelected && isEnabled) {
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(Color.White),
                            )
                        }
                    }

                    // The icon after this spacer loads channel.icon through painterResource. It
                    // uses an unspecified tint so its own colours show, and fades to 35% opacity
                    // on disabled rows.
                    Spacer(Modifier.width(12.dp))

                    // Real platform icon
                    Icon(
                        painter = painterResource(channel.icon),
                        contentDescription = channel.label,
                        modifier = Modifier
                            .size(32.dp)
                            .then(if (!isEnabled) Modifier.alpha(0.35f) else Modifier),
                        // Keep the brand's original multi-color layout
                        tint = Color.Unspecified,
                    )

                    Spacer(Modifier.width(12.dp))

                    // Label
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = channel.label,
                            fontSize = 15.sp,
                            color = if (isEnabled) SettingsTheme.Text.primary else SettingsTheme.Text.tertiary,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    // Disabled rows add "暂未开放" at the end of the row.
                    if (!isEnabled) {
                        Text(
                            text = "暂未开放",
                            fontSize = 12.sp,
                            color = SettingsTheme.Text.tertiary,
                        )
                    }
                }
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// f. Hint card
// ─────────────────────────────────────────────────────────────────────────────

@Composable
internal fun HintCard(items: List<String>) {
    // Each string becomes its own line next to a single info icon, 4dp apart. An empty list leaves
    // only the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFFF8FAFE))
            .border(1.dp, Color(0xFFE8F0FE), RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Row {
            Icon(
                imageVector = Iconsax.Outline.information,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = WalletBlue,
            )
            Spacer(Modifier.width(8.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                items.forEach { text ->
                    Text(
                        text = text,
                        fontSize = 12.sp,
                        color = SettingsTheme.Text.secondary,
                    )
                }
            }
        }
    }
}

// ═════════════════════════════════════════════════════════════════════════════
// 5. Utility functions
// ═════════════════════════════════════════════════════════════════════════════

/** Format [yuan] to a two-decimal string without locale-specific formatting. */
internal fun formatAmount(yuan: Double): String {
    // Work in whole cents so binary fractions like 19.99 don't truncate to 19.98
    val totalCents = round(yuan * 100).toLong()
    // Worked examples: 5.5 becomes 550 cents, split into 5 and 50, giving "5.50"; 0.05 becomes 5
    // cents, split into 0 and 5, giving "0.05"; 19.99 becomes 1999 cents, giving "19.99".
    val yuanInt = totalCents / 100
    val fraction = totalCents % 100
    // padStart keeps single-digit cents two characters wide, so 5 cents prints as "05".
    val fractionStr = fraction.toString().padStart(2, '0')
    return "$yuanInt.$fractionStr"
}
