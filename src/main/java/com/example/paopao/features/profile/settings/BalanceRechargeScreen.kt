package com.example.paopao.features.profile.settings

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
import kotlinx.coroutines.launch

import kotlin.math.roundToLong

/**
 * 余额充值页面
 *
 * 特性：
 * - 档位充值 / 自定义输入
 * - AlipayPay 优先支付，H5 降级
 */
class BalanceRechargeScreen : Screen {
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        var walletInfo by remember { mutableStateOf(WalletInfo()) }
        var isLoadingWallet by remember { mutableStateOf(true) }
        var channelsConfig by remember { mutableStateOf(PaymentChannelsConfig()) }

        // ==================== 充值档位配置 ====================
        var packages by remember { mutableStateOf<List<BalanceRechargePackage>>(emptyList()) }
        var isLoadingPackages by remember { mutableStateOf(true) }
        var tabIndex by remember { mutableStateOf(0) }  // 0=档位充值，1=自定义充值
        var selectedPackage by remember { mutableStateOf<BalanceRechargePackage?>(null) }

        // Keyed on Unit, so it runs once per entry into composition. Loads run one after another,
        // and each failure keeps the default value. Balance loading ends before the channel and
        // package requests, so the balance can show while the packages spinner is still on.
        LaunchedEffect(Unit) {
            // 加载失败时保留默认值
            try { walletInfo = WalletApi.getInfo(false) } catch (e: Exception) {}
            isLoadingWallet = false
            try { channelsConfig = AppConfigApi.getPaymentChannels(false) } catch (e: Exception) {}
            try { packages = WalletApi.getBalanceRechargePackages(false) } catch (e: Exception) {}
            isLoadingPackages = false
        }

        var amountText by remember { mutableStateOf("") }
        var selectedChannel by remember { mutableStateOf<PaymentChannel?>(null) }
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
            selectedChannel = channels.firstOrNull()
        }

        // Empty or unparsable text such as "." becomes 0.0, which fails the range check.
        val amount = amountText.toDoubleOrNull() ?: 0.0
        val isPackageMode = tabIndex == 0
        // 单笔金额范围 0.01 ~ 5000 元
        val isAmountValid = amount >= 0.01 && amount <= 5000.0
        val canSubmit = isAmountValid && selectedChannel != null && !isSubmitting

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // ==================== 顶栏 ====================
                TopBar()

                // 1. 当前余额
                BalanceHeader(
                    balanceText = walletInfo.walletAmount,
                    isLoading = isLoadingWallet
                )

                Spacer(Modifier.height(16.dp))

                // 2. Tab 切换（档位充值 / 自定义充值）
                RechargeTabRow(
                    selectedIndex = tabIndex,
                    onTabChange = { tabIndex = it; selectedPackage = null }
                )

                Spacer(Modifier.height(16.dp))

                // 3. 主内容区：档位列表 或 自定义输入
                if (tabIndex == 0) {
                    PackageListSection(
                        packages = packages,
                        isLoading = isLoadingPackages,
                        selectedId = selectedPackage?.id,
                        onSelect = { selectedPackage = it }
                    )
                } else {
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
                    hints = buildList {
                        // The ¥5000 cap applies only to typed amounts, so the hint is shown only
                        // in custom mode.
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
                    val pkg = selectedPackage
                    val previewText = if (isPackageMode && pkg != null) {
                        // The paid/bonus breakdown appears only when the package carries a
                        // positive bonus.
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
                val finalCanSubmit = if (!isPackageMode) canSubmit else canSubmitPackage
                val finalAmount = if (!isPackageMode) {
                    if (isAmountValid) amount else 0.0
                } else {
                    // The label shows priceYuan, the amount paid, not totalYuan, the amount
                    // credited including bonus.
                    selectedPackage?.priceYuan ?: 0.0
                }

                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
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
                                val channel = selectedChannel ?: return@clickable
                                scope.launch {
                                    // Submit is disabled while this is true, because both
                                    // finalCanSubmit paths require !isSubmitting. This guards
                                    // against creating a second order from a double tap.
                                    isSubmitting = true
                                    try {
                                        // 构建下单请求（档位/自定义）
                                        val orderResp = if (isPackageMode && selectedPackage != null) {
                                            WalletApi.balanceRecharge(
                                                id = selectedPackage!!.id,
                                                payMethod = channel.payMethod
                                            )
                                        } else {
                                            // Rounds rather than truncates because yuan-to-fen
                                            // multiplication in Double is inexact: 19.99 * 100
                                            // gives 1998.9999999999998, which rounds to 1999 fen,
                                            // whereas toLong() would give 1998. At most 5000 yuan,
                                            // so at most 500000 fen.
                                            val amountFen = (amount * 100).roundToLong()
                                            WalletApi.balanceRecharge(
                                                amountFen = amountFen,
                                                payMethod = channel.payMethod
                                            )
                                        }

                                        // 优先 AlipayPay
                                        if (!orderResp?.payPayload.isNullOrBlank()) {
                                            if (AppConfig.App.debug) println("🟢 [BalanceRecharge] 调起支付: channel=${channel.label}")
                                            val result = AlipayPay.pay(orderResp?.payPayload ?: "")
                                            when (result) {
                                                is AlipayPayResult.Success -> {
                                                    // Waits about as long as the "about 2 seconds" hint
                                                    // before showing success and popping.
                                                    delay(2000)
                                                    AppToast.show("充值成功")
                                                    AppNavigator.pop()
                                                }
                                                is AlipayPayResult.Failed -> {
                                                    AppToast.show("支付失败：${result.reason}")
                                                }
                                            }
                                            return@launch
                                        }

                                        // 降级：打开支付链接
                                        if (orderResp?.payUrl.isNullOrBlank()) {
                                            AppToast.show("下单失败，请重试")
                                            return@launch
                                        }

                                        if (AppConfig.App.debug) println("🟢 [BalanceRecharge] H5降级支付: url=${orderResp?.payUrl}")
                                        PlatformUrlLauncher.openUrl(orderResp?.payUrl ?: "")
                                        // The page pops after the URL opens; the outcome of the H5
                                        // payment is not checked here.
                                        delay(2000)
                                        AppNavigator.pop()

                                    } catch (e: Exception) {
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
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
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
